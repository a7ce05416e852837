/*
 * Player action carrying a fromMessageId, 0 unless assigned.
 */
package rs.selvavik.communication.message;

public class SyncRequest extends PlayerAction {

	public long fromMessageId;

}
