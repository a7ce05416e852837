/*
 * Holds one friend entry: a display name and Facebook id string, plus an action code and a server
 * id. Built from a name and id, it defaults to the invite action with id -1. Built from a
 * PlayerInfo, it takes the play action and that player's id.
 */
package rs.dorbevia.brainster.android.facebook;

import rs.selvavik.player.message.PlayerInfo;

public class FriendInfo {
    private String fbId;
    private String name;
    /**
     * -1 means no server id; only the PlayerInfo constructor sets a real one.
     */
    private long id = -1;
    private int action = ActionInvite;

    public static int ActionInvite = 1;
    public static int ActionPlay = 2;

    public FriendInfo(String name, String fbId) {
        this.name = name;
        this.fbId = fbId;
    }

    public FriendInfo(PlayerInfo pInfo) {
        this.name = pInfo.name;
        this.fbId = pInfo.facebookIdString;
        this.action = ActionPlay;
        this.id = pInfo.id;
    }

    public String getName() {
        return name;
    }

    public String getFbId() {
        return fbId;
    }

    public long getId() {
        return id;
    }

    public int getAction() {
        return action;
    }
}
