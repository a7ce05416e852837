/*
 * A PlayerAction naming an item by group and item id, plus a target player id.
 */
package rs.selvavik.player.store.message;

import rs.selvavik.communication.message.PlayerAction;

public class SendGift extends PlayerAction
{

    /**
     * Default constructor
     */
    public SendGift()
    {
    }

    public int itemId;

    public int groupId;

    public long playerToSend;
}
