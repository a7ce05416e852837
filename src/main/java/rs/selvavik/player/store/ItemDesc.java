/*
 * Describes a store item by group and item id, with a base cost and a list of priced offers.
 * getOffer resolves an offer id against that list and falls back to a synthetic one-unit offer
 * priced at cost.
 */
package rs.selvavik.player.store;

import java.util.ArrayList;

public class ItemDesc {
    public static final int GoldenOnlyPurchase = 1;

    public int groupId;
    public int itemId;
    public int available;
    public int cost;
    public int countMax;
    public int inStock;
    public ArrayList<Offer> offers = new ArrayList<Offer>();
    public int purchaseType = 0;
    public long clusterId;

    public ItemDesc() {
    }

    public ItemDesc(int groupId, int itemId) {
        this.groupId = groupId;
        this.itemId = itemId;
    }

    /**
     * An id of -1 or one not found gives a new Offer(-1, 1, 0, cost, "T", false); with cost 50 and
     * an unknown id 9 the result costs 50.0. On duplicate ids the first match in list order wins.
     */
    public Offer getOffer(int offerId) {
        if (offerId == -1) {
            return new Offer(-1, 1, 0, cost, "T", false);
        }

        for (int i = 0; i < offers.size(); i++) {
            if (offers.get(i).id == offerId) {
                return offers.get(i);
            }
        }

        return new Offer(-1, 1, 0, cost, "T", false);
    }
}
