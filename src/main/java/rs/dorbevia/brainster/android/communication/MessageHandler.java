/*
 * Base for callbacks that each receive one type of message through onMessage.
 */
package rs.dorbevia.brainster.android.communication;

public abstract class MessageHandler<T> {

	protected MessageHandler() {
	}

	abstract public void onMessage(T message);

}
