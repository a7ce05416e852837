package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

/**
 * The server sends to the player all of her new and unread notifications.<br>
 * Each notification is marked with the type,<br>
 * see {@link Notification} constants beginning with {@code Type} e.g. TypeInfo, TypeRank etc.<br><br>
 * 
 * Notification.priority = PRIORITY_NORMAL(0) / PRIORITY_URGENT(1)
 * 
 */
public class NotifStatus extends ServerEvent {

	
	/**
	 * Null unless given to the constructor.
	 */
	public ArrayList<Notification> notifications;

	public NotifStatus() {
		super();
	}

	public NotifStatus(ArrayList<Notification> notifications) {
		super();
		this.notifications = notifications;
	}

	
}
