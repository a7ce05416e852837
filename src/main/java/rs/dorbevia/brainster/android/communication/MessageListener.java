/*
 * Routes each ServerEvent to at most one MessageHandler, chosen by the event's exact runtime
 * class; events that have no registered handler are ignored.
 */
package rs.dorbevia.brainster.android.communication;

import java.util.Hashtable;

import rs.selvavik.communication.message.ServerEvent;

public class MessageListener implements MessageListenerIF {
	protected Hashtable<Class<? extends ServerEvent>, MessageHandler<?>> handlers;

	public MessageListener() {
		handlers = new Hashtable<Class<? extends ServerEvent>, MessageHandler<?>>();
	}

	/**
	 * A second handler for the same class throws IllegalArgumentException, and Hashtable rejects a
	 * null class or handler. The handler's type argument is not checked against classMeta, so
	 * callers must pair them correctly.
	 */
	public final void registerHandler(Class<? extends ServerEvent> classMeta, MessageHandler<?> handler) {
		if (handlers.containsKey(classMeta) == true)
			throw new IllegalArgumentException("Handler for the message " + classMeta + "is already registerd");
		handlers.put(classMeta, handler);
	}

	protected MessageHandler<?> loadHandler(ServerEvent msg) {
		// The lookup uses getClass, so a handler registered for a superclass does not receive
		// events of its subclasses.
		Class<? extends ServerEvent> classMeta = msg.getClass();
		return handlers.get(classMeta);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void pushEvent(ServerEvent msg) {
		MessageHandler<ServerEvent> handler;
		handler = (MessageHandler<ServerEvent>) loadHandler(msg);
		if (handler == null) {
			return;
		}
		handler.onMessage(msg);
	}

	public void clearHandlers() {
		handlers.clear();
	}
}
