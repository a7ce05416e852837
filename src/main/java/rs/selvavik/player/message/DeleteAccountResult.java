/*
 * Server reply telling whether deleting the account worked.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class DeleteAccountResult extends ServerEvent{
	public static int StatusSuccessful = 0;
	public static int StatusUnsuccessful= 1;
	
	
	public int status;
	
	
	/**
	 * Leaves status at 0, which reads as StatusSuccessful.
	 */
	public DeleteAccountResult() {
		
	}
	
	public DeleteAccountResult(int status) {
		this.status = status;
	}
	
}
