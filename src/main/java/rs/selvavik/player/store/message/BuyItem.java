/*
 * A PlayerAction requesting a purchase of the item an ItemDesc identifies, using a chosen offer
 * id, with a flag to activate it at once.
 */
package rs.selvavik.player.store.message;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.player.store.ItemDesc;

public class BuyItem extends PlayerAction {
    public int groupId;
    public int itemId;
    public int offerId;
    public boolean activateNow;
    public String transactionId;

    public BuyItem() {
    }

    /**
     * transactionId is left null here and must be set separately if needed.
     */
    public BuyItem(ItemDesc itemDesc, int offerId, boolean activateNow) {
        this.groupId = itemDesc.groupId;
        this.itemId = itemDesc.itemId;
        this.offerId = offerId;
        this.activateNow = activateNow;
    }
}
