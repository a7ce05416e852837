package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * A player deletes the notification
 *
 */
public class NotifDelete extends PlayerAction {
	
	
	/**
	 * The notification the player deleted.
	 */
	public Notification notif;

}
