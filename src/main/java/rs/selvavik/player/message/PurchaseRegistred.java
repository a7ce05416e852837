package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 Server informs client app that purchase has been performed.
 @message
 */
public class PurchaseRegistred extends ServerEvent
{
    public String transactionId;
    /**
     * Token count bought in this purchase, kept apart from the paid amount.
     */
    public int tokens;
    /**
     * Paid amount as a double, in the units named by currency.
     */
    public double amount;
    /**USD, EUR...*/
    public String currency;
    /**ID of payment provider */
    public int providerId;

    /**
     * No-argument constructor leaves every field at its Java default: null strings and zero
     * numbers.
     */
    public PurchaseRegistred() {}

    /**
     @param transactionId Transaction ID of the purchasing service
     @param tokens Token count that has been bought
     @param amount Payed amount
     @param currency Currency code
     @param providerId ID of payment provider
     */
    public PurchaseRegistred(String transactionId, int tokens, double amount, String currency, int providerId)
    {
        // Each argument is stored as given, with no checks on sign, range or null.
        this.transactionId = transactionId;
        this.tokens = tokens;
        this.amount = amount;
        this.currency = currency;
        this.providerId = providerId;
    }
}
