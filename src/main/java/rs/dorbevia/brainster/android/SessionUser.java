/*
 * Holds the signed-in user's session data: the server's PlayerInfo, a numeric id set separately,
 * and friend lists; reset clears only the two friend fields.
 */
package rs.dorbevia.brainster.android;

import java.util.ArrayList;

import rs.selvavik.player.message.PlayerInfo;

public class SessionUser {
    private PlayerInfo info;
    private long id;
    private ArrayList<PlayerInfo> facebookFriends;
    private ArrayList<String> friendsIds;

    public PlayerInfo getInfo() {
        return this.info;
    }

    public void setInfo(PlayerInfo infoRegistration) {
        this.info = infoRegistration;
    }

    public void setFacebookFriends(ArrayList<PlayerInfo> friends) {
        this.facebookFriends = friends;
    }

    public ArrayList<PlayerInfo> getFacebookFriends() {
        return this.facebookFriends;
    }

    /**
     * True once a friend list was set, even an empty one.
     */
    public boolean hasFriendsLoaded() {
        return this.facebookFriends != null;
    }

    public void setFriendIds(ArrayList<String> friends) {
        this.friendsIds = friends;
    }

    public ArrayList<String> getFriendIds() {
        return this.friendsIds;
    }

    /**
     * Compares against the id given to setId; before that call the id is 0.
     */
    public boolean isMe(long playerId) {
        return playerId == this.id;
    }

    public String getName() {
        return this.info.getName();
    }

    public void reset() {
        friendsIds = null;
        facebookFriends = null;
    }

    /**
     * Always returns null.
     */
    public String getFBImage() {
        return null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
