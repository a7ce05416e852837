/*
 * Player action carrying one int type field, 0 unless assigned.
 */
package rs.selvavik.communication.message;

public class ReadyEvent extends PlayerAction{
	public int type;
	
	

}
