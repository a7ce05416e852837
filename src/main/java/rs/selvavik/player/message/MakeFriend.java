/*
 * Client action asking the server to befriend the player with the given id.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class MakeFriend extends PlayerAction {
	
	public long friendId;

	public MakeFriend() {
		super();
	}
	
	public MakeFriend(long friendId) {
		super();
		this.friendId = friendId;
	}
	
	
}
