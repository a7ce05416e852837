package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * A player is challenged to play a friend game.
 */
public class FriendChallengeRequest extends ServerEvent {
	
	public long challengerId;

	public FriendChallengeRequest() {
		super();
	}

	
	/**
	 * Sent to the challenged player, naming who sent the challenge.
	 */
	public FriendChallengeRequest(long challengerId) {
		super();
		this.challengerId = challengerId;
	}

	
}
