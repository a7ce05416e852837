/*
 * A PlayerAction naming the item to activate by group and item id, given directly or read from an
 * Item.
 */
package rs.selvavik.player.store.message;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.player.store.Item;

public class ActivateItem extends PlayerAction {
    public int groupId;
    public int itemId;

    public ActivateItem() {
    }

    public ActivateItem(int groupId, int itemId) {
        this.groupId = groupId;
        this.itemId = itemId;
    }

    /**
     * Reads the ids through the Item's description, which must be non-null.
     */
    public ActivateItem(Item activeItem) {
        this.groupId = activeItem.getItemGroup();
        this.itemId = activeItem.getItemId();
    }
}
