/*
 * Player action carrying one long ackId, which no constructor sets and getAckId returns.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class PlayerPing extends PlayerAction {

	@Override
	public String toString() {
		return null;
	}
	
	public long ackId;
	
	public PlayerPing() {
		super();
	}

	public long getAckId() {
		return ackId;
	}
	

}
