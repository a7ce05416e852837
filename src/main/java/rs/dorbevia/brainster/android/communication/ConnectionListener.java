/*
 * Callbacks for connection lifecycle changes: initial failure, refusal with a reason code, breaks,
 * failed reconnection, establishment and authentication.
 */
package rs.dorbevia.brainster.android.communication;

public interface ConnectionListener {
	public void onInitConnectionFail(int reason);
	public void onRefusedConnection(int reason);
	public void onReconnectionFailed();
	public void onConnectionBrake();
	public void onConnectionEstablished();
	public void onAuthenticationDone();
}
