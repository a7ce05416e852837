package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Let the server know that the player has cheated, so server can react accordingly.
 *  
 */
public class Cheater extends PlayerAction {
	
	/**
	 * Status why of how the player has cheated
	 */
	public int status=0;
	
}
