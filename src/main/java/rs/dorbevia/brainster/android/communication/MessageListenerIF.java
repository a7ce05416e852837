/*
 * Single callback through which server events are delivered to a receiver.
 */
package rs.dorbevia.brainster.android.communication;

import rs.selvavik.communication.message.ServerEvent;

public interface MessageListenerIF {
	public void pushEvent(ServerEvent msg);
}
