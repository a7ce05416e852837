/*
 * Server event carrying one int response, set by the second constructor or left at 0.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class OpponentStartGameResponse extends ServerEvent {

	public int response;
	
	public OpponentStartGameResponse() {
		super();
	}
	
	public OpponentStartGameResponse(int response) {
		super();
		this.response = response;
	}
}
