/*
 * Server event carrying one chat text string; the empty constructor leaves that text null.
 */
package rs.selvavik.chat.message;

import rs.selvavik.communication.message.ServerEvent;

public class MessageFromServer extends ServerEvent {
	
	public String message;

	public MessageFromServer() {
		super();
	}

	public MessageFromServer(String message) {
		super();
		this.message = message;
	}
	
	
	

}
