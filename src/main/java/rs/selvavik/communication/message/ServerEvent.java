/*
 * Base for server-sent events, adding a message id, a delay, a source player id and a response
 * timeout to Message's fields. clone makes a shallow copy; if cloning is refused, it logs at
 * SEVERE and returns this same object.
 */
package rs.selvavik.communication.message;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ServerEvent extends Message implements Cloneable{
	
	public static Logger Log = Logger.getLogger(ServerEvent.class.getSimpleName());
	
	public long messageId;
	public long delay;
	public long sourcePlayerId;
	/**
	 * Stays -1 unless setTimeout assigns another value.
	 */
	public int timeoutForResponse= -1;

	public ServerEvent(){

	}
	

	public ServerEvent clone(){
		try {
			return (ServerEvent) super.clone();
		} catch (CloneNotSupportedException e) {
			Log.log(Level.SEVERE, "Server event cant be cloned", e);
			return this;
		}

	}
	public long getDelay() {
		return delay;
	}

	public long getMessageId() {
		return messageId;
	}

	public long getSourcePlayerId() {
		return sourcePlayerId;
	}
	
	public int getTimeoutForResponse() {
		return timeoutForResponse;
	}

	/**
	 * True when the inherited playerId equals sourcePlayerId; both are 0 on a new event, so it is
	 * true until one of them changes.
	 */
	public boolean isForMe() {
		return this.playerId == this.sourcePlayerId;

	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public void setSourcePlayer(long sourcePlayer) {
		this.sourcePlayerId = sourcePlayer;
	}

	public void setTimeout(int timeout) {
		this.timeoutForResponse = timeout;
	}
}
