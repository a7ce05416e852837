/*
 * A ServerEvent listing Items with their counts; it starts empty, and the second constructor uses
 * the caller's list directly.
 */
package rs.selvavik.player.store.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.store.Item;

public class StorageContent extends ServerEvent
{
    public ArrayList<Item> storage = new ArrayList<Item>();

    public StorageContent() {
    }

    public StorageContent(ArrayList<Item> store) {
        this.storage = store;
    }
}
