/*
 * One purchasable bundle of an item: how many units it gives, its price and currency, a discount
 * value and a bestBuy flag.
 */
package rs.selvavik.player.store;

public class Offer {
    public int id;
    /**
     * A double, so ItemDesc's integer cost widens when it builds its fallback offer.
     */
    public double cost;
    public String currency;
    public int count;
    public int disc;
    public boolean bestBuy;

    public Offer() {
    }

    public Offer(int id, int count, int disc, double cost, String currency, boolean bestBuy) {
        this.id = id;
        this.count = count;
        this.disc = disc;
        this.cost = cost;
        this.currency = currency;
        this.bestBuy = bestBuy;
    }
}
