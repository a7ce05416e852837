/*
 * Checked exception that carries an int reason code, such as SocketAdapter's CONNECTION_FAIL, and
 * optionally a message.
 */
package rs.dorbevia.brainster.android.communication;

public class CommunicationException extends Exception {
	private static final long serialVersionUID = 1L;
	public int reason;

	public CommunicationException(int reason) {
		this.reason = reason;
	}

	public CommunicationException(int reason, String msg) {
		super(msg);
		this.reason = reason;
	}
}
