/*
 * Client action naming a payment by its id.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class NewPayment extends PlayerAction {
	
	public String paymentId;

}
