/*
 * Client action reporting a purchase with player and transaction ids, provider code, token count,
 * currency and amount.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class IOSPayment extends PlayerAction {
	
	public static int AndroidPayment = 5;
	
	public String playerTpId;
	public String transactionId;
	public int providerId;
	public int tokens;
	public String currency;
	public double amount;
	

	/**
	 * Leaves every field at its default of null, 0 or 0.0.
	 */
	public IOSPayment() {
		
	}
	
	public IOSPayment(String playerTpId, String transactionId, int tokens, String currency, double amount) {
		this.playerTpId = playerTpId;
		this.transactionId = transactionId;
		this.providerId = AndroidPayment;
		this.tokens = tokens;
		this.currency = currency;
		this.amount = amount;
	}

}
