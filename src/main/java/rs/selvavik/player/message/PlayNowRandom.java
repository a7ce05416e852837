/*
 * Player action whose two fields default to fairPlay true and sequence 0.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class PlayNowRandom extends PlayerAction {

	
	public boolean fairPlay = true;
	public int sequence = 0;
	
	public PlayNowRandom() {
		super();
	}
	
}
