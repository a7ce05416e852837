/*
 * Holds the player's social state in memory as three lists of PlayerInfo: friends kept sorted by
 * ranking points, friends this player has invited, and invitations received. setFriends and
 * updateFriend re-sort the friend list after each change, so getFriendsSorted needs no sort of its
 * own. Every getter hands out the live list, so a caller who edits it changes the state held here.
 */
package rs.dorbevia.brainster.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rs.selvavik.player.message.PlayerInfo;

public class FriendsManager {
    private ArrayList<PlayerInfo> friendsStatus;
    private ArrayList<PlayerInfo> invitedFriends;
    private ArrayList<PlayerInfo> pendingInvitations;

    public FriendsManager(){
        this.friendsStatus = new ArrayList<>();
        this.invitedFriends = new ArrayList<>();
        this.pendingInvitations = new ArrayList<>();
    }

    /**
     * Orders by rankingPoints descending: with 1500 and 1200 the result is -300, so 1500 comes
     * first. Collections.sort is stable, so equal points keep their prior order.
     */
    private void sortFriendsInPanel(){
        Collections.sort(friendsStatus, new Comparator<PlayerInfo>() {
            @Override
            public int compare(PlayerInfo playerInfo1, PlayerInfo playerInfo2) {
                int ranking = playerInfo2.rankingPoints - playerInfo1.rankingPoints;
                return ranking;
            }
        });
    }

    /**
     * Keeps the caller's list itself and sorts it in place; null becomes an empty list so later
     * loops need no null check.
     */
    public void setFriends(ArrayList<PlayerInfo> friends){
        friendsStatus = friends;
        if (friendsStatus == null)
            friendsStatus = new ArrayList<>();
        sortFriendsInPanel();
    }

    public void updateFriend(PlayerInfo newValue){
        for (PlayerInfo item : friendsStatus){
            // Friends match by id, so a fresh PlayerInfo replaces an older entry for the same
            // player.
            if (item.id == newValue.id){
                friendsStatus.remove(item);
                // Stopping right after the remove keeps the for-each from going on over a changed
                // list, which would throw ConcurrentModificationException.
                break;
            }
        }
        // Added whether or not an old entry was found, then the re-sort puts it in ranking order.
        friendsStatus.add(newValue);
        sortFriendsInPanel();
    }

    public ArrayList<PlayerInfo> getFriendsSorted(){
        return friendsStatus;
    }

    public PlayerInfo getFriend(long id){
        for (PlayerInfo item : friendsStatus){
            if (item.id == id)
                return item;
        }
        // Null when no friend has the id.
        return null;
    }

    public void addInvitation(PlayerInfo challenger){
        if (challenger == null)
            return;
        // Duplicates are not checked, so one challenger can appear more than once.
        pendingInvitations.add(challenger);
    }

    public void removeInvitation(PlayerInfo challengerInfo){
        // ArrayList.remove drops only the first element that equals the argument, and does nothing
        // if none does.
        pendingInvitations.remove(challengerInfo);
    }

    public ArrayList<PlayerInfo> getPendingInvitations(){
        return pendingInvitations;
    }

    public void clearPendingInvitations(){
        pendingInvitations.clear();
    }

    public void addFriendInvited(PlayerInfo friend){
        invitedFriends.add(friend);
    }

    public void removeFriendInvited(PlayerInfo player){
        invitedFriends.remove(player);
    }

    public boolean isFriendInvited(PlayerInfo player){
        // Membership uses PlayerInfo.equals, not the id match used for friends.
        return invitedFriends.contains(player);
    }

    public ArrayList<PlayerInfo> getInvitedFriends(){
        return invitedFriends;
    }

    public void clearInvitedFriends(){
        invitedFriends.clear();
    }
}
