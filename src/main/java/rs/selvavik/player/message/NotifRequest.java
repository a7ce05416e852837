package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * A player requests all her new notifications from the server by sending this message. 
 * 
 *
 */
public class NotifRequest extends PlayerAction {
	

}
