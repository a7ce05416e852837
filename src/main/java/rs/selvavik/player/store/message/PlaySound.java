/*
 * A ServerEvent carrying one item id; the default constructor leaves it zero.
 */
package rs.selvavik.player.store.message;

import rs.selvavik.communication.message.ServerEvent;

public class PlaySound extends ServerEvent {
    public int itemId;

    public PlaySound() {
    }

    public PlaySound(int itemId) {
        this.itemId = itemId;
    }
}
