/*
 * Declares registration, removal and dispatch operations for fanning server events out to
 * listeners.
 */
package rs.dorbevia.brainster.android.communication;

import rs.selvavik.communication.message.ServerEvent;

public interface MessageDispatcherIF {
	public void registerListener(MessageListenerIF list);
	public void unregisterListener(MessageListenerIF list);
	public void unregisterAllListener();
	void dispatchMassage(ServerEvent msg);
}
