/*
 * Player action carrying one chat text string; the empty constructor leaves that text null.
 */
package rs.selvavik.chat.message;

import rs.selvavik.communication.message.PlayerAction;

public class MessageFromClient extends PlayerAction{
	
	public String message;

	public MessageFromClient() {
	}

	public MessageFromClient(String message) {
		super();
		this.message = message;
	}
	
}
