/*
 * A ServerEvent carrying a list of ItemDesc entries; unlike the storage event, the no-argument
 * constructor leaves the list null.
 */
package rs.selvavik.player.store.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.store.ItemDesc;

public class StoreContent extends ServerEvent {
    public ArrayList<ItemDesc> store;

    public StoreContent() {
    }

    public StoreContent(ArrayList<ItemDesc> store) {
        this.store = store;
    }
}
