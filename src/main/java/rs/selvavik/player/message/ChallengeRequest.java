/*
 * Client action asking the server to challenge another player, whose id is held in
 * invitedPlayerId.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class ChallengeRequest extends PlayerAction {
	
	public long invitedPlayerId;

	public ChallengeRequest() {
		super();
	}
	
	public ChallengeRequest(long invitedPlayerId) {
		super();
		this.invitedPlayerId = invitedPlayerId;
	}
	
	public long getInvitedPlayerId() {
		return invitedPlayerId;
	}

	
}
