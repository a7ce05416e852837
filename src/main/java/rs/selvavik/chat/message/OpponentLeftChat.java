/*
 * Server event with no fields of its own beyond those it inherits from ServerEvent.
 */
package rs.selvavik.chat.message;

import rs.selvavik.communication.message.ServerEvent;

public class OpponentLeftChat extends ServerEvent{

	public OpponentLeftChat() {
	}
	
	
	
	
	

}
