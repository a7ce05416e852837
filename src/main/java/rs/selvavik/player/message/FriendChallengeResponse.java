package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Player responds to a friendly game invitation.
 */
public class FriendChallengeResponse extends ServerEvent{
	
	public long challengedPlayerId;
	
	/**
	 * A response to a game invite.
	 */
	public int response;
	
	public FriendChallengeResponse() {
		super();
	}
	
	/**
	 * The response should be one of the ChallengeResponse values.
	 */
	public FriendChallengeResponse(long challengedPlayerId, int response) {
		super();
		this.challengedPlayerId = challengedPlayerId;
		this.response = response;
	}
	
}
