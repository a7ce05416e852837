/*
 * A ServerEvent carrying the id of a received item; its field sits after the constructors.
 */
package rs.selvavik.player.store.message;

import rs.selvavik.communication.message.ServerEvent;

public class ReceiveGift extends ServerEvent
{

    /**
     * Default constructor
     */
    public ReceiveGift()
    {
    }

    public ReceiveGift(int itemId)
    {
        this.itemId = itemId;
    }

    public int itemId;
}
