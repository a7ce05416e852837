/*
 * Server event telling a player that a challenge was cancelled.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * A challenge is cancelled
 */
public class FriendCancelRequest extends ServerEvent {
	
	/**
	 * Id of the player who sent the challenge that is now cancelled.
	 */
	public long challengerId;

	public FriendCancelRequest() {
		super();
	}

	
	public FriendCancelRequest(long challengerId) {
		super();
		this.challengerId = challengerId;
	}

	
}
