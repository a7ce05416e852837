package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.PlayerAction;

/**
 * A player has opened a notification window and consequently all the notifications inside are marked as read.
 * 
 *
 */
public class NotifRead extends PlayerAction {
		
	/**
	 * Notifications to mark as read.
	 */
	public ArrayList<Notification> notifs;

}
