/*
 * Server event handing the player one new notification.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class NotifNew extends ServerEvent {
	
	public Notification notification;
	
	public NotifNew() {
		
	}

	public NotifNew(Notification notification) {
		this.notification = notification;
	}
	
	/**
	 * Copies only id, text and status; type is set to TypeInfo and priority, issued and daysValid
	 * to 0, replacing the default of 10.
	 */
	public NotifNew(FBNotification notification) {
		this.notification = new Notification(notification.id, 
				                             notification.text, 
				                             notification.status, 
				                             Notification.TypeInfo, 
				                             0, 
				                             0L, 
				                             0);
	}
		
}
