package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * A pending challenge request is cancelled
 */
public class CancelRequest extends PlayerAction {
	
	public long invitedPlayerId;
	
	/**
	 * Id of the player whose pending challenge is being cancelled.
	 */
	public long getInvitedPlayerId() {
		return invitedPlayerId;
	}


}
