/*
 * A checked exception for failed item operations; Item.spend throws it, with no message, when
 * count would fall below zero.
 */
package rs.selvavik.player.store;

public class ItemApplicationException extends Exception {
    public ItemApplicationException() {
    }

    public ItemApplicationException(Exception e) {
        super(e);
    }

    public ItemApplicationException(String s) {
        super(s);
    }
}
