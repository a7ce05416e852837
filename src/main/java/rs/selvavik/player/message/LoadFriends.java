/*
 * Client action sending the Facebook ids of the player's friends.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class LoadFriends extends PlayerAction {
	
	public String[] facebookIds;

	public LoadFriends() {
		super();
	}
	
	public LoadFriends(String[] friendIds) {
		super();
		this.facebookIds = friendIds;
	}

	/**
	 * Returns the stored array itself, which may be null.
	 */
	public String[] getFriendIds() {
		return facebookIds;
	}

}
