/*
 * A ServerEvent subclass that carries only an int reason code describing a connection problem.
 */
package rs.dorbevia.brainster.android.communication;

import rs.selvavik.communication.message.ServerEvent;

public class ConnectionProblem extends ServerEvent {
	public int reason;
	
	public ConnectionProblem() {
		
	}
	public ConnectionProblem(int reason) {
		this.reason = reason;
	}
}
