/*
 * Player action with no fields of its own, carrying only the inherited message fields.
 */
package rs.selvavik.chat.message;

import rs.selvavik.communication.message.PlayerAction;

public class LogoutFromChat extends PlayerAction{

	public LogoutFromChat() {
	}
	
}
