/*
 * Client action reporting a store purchase: player and transaction ids, provider code, tokens
 * bought, and the currency and amount paid.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class AndroidPayment extends PlayerAction {
	
	public static final int AndroidPayment = 5;
	public static final int IOSPayment = 6;
	
	public static final int AmazonPayment = 7;
	
	public String playerTpId;
	public String transactionId;
	public int providerId;
	public int tokens;
	public String currency;
	public double amount;
	
	public AndroidPayment() {}
	
	public AndroidPayment(String playerTpId, String transactionId, int tokens, String currency, double amount) {
		this.playerTpId = playerTpId;
		this.transactionId = transactionId;
		// This constructor always sets providerId to AndroidPayment (5); IOSPayment (6) or
		// AmazonPayment (7) must be set on the field afterwards.
		this.providerId = AndroidPayment;
		this.tokens = tokens;
		this.currency = currency;
		this.amount = amount;
	}
}
