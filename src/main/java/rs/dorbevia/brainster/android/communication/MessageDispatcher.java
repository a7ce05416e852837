/*
 * Fans each ServerEvent out, in registration order, to MessageListenerIF objects held in a
 * concurrent queue, so listeners can be added or removed while a dispatch is iterating.
 */
package rs.dorbevia.brainster.android.communication;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import rs.selvavik.communication.message.ServerEvent;

public class MessageDispatcher {
	protected ConcurrentLinkedQueue<MessageListenerIF> listeners;

	public MessageDispatcher() {
		this.listeners = new ConcurrentLinkedQueue<MessageListenerIF>();
	}

	public final void registerListener(MessageListenerIF list) {
		// Removing before adding keeps each listener in the queue at most once, and moves a
		// re-registered listener to the end of the dispatch order.
		listeners.remove(list);
		listeners.add(list);
	}

	public final void unregisterListener(MessageListenerIF list) {
		listeners.remove(list);
	}

	public final void unregisterAllListener() {
		listeners.clear();
	}

	public final boolean isRegistered(MessageListenerIF list) {
		return listeners.contains(list);
	}

	protected void dispatchMassage(ServerEvent msg) {
		Iterator<MessageListenerIF> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().pushEvent(msg);
		}
	}
}
