/*
 * A PlayerAction naming an item to deactivate; its ids come from an Item, whose description must
 * be set.
 */
package rs.selvavik.player.store.message;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.player.store.Item;

public class DeactivateItem extends PlayerAction {
    public int groupId;
    public int itemId;

    public DeactivateItem() {
    }

    public DeactivateItem(Item activeItem) {
        this.groupId = activeItem.getItemGroup();
        this.itemId = activeItem.getItemId();
    }
}
