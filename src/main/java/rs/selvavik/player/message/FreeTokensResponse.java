package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Response to a free tokens request.<br>
 * Tells whether the player is rewarded with free tokens for the executed action.
 *
 */
public class FreeTokensResponse extends ServerEvent{
	
	/**
	 *  If a player should be allowed to get free tokens for the executed action
	 */
	public boolean isSuccess;
	
	/**
	 * The no-argument form leaves isSuccess false, meaning no reward.
	 */
	public FreeTokensResponse() {
		super();
	}
	
	public FreeTokensResponse(boolean isSuccess) {
		super();
		this.isSuccess = isSuccess;
	}
}
