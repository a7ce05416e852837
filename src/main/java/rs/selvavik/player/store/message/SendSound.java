/*
 * A PlayerAction naming an item by group and item id, plus a target player id.
 */
package rs.selvavik.player.store.message;

import rs.selvavik.communication.message.PlayerAction;

public class SendSound extends PlayerAction
{

    /**
     * Default constructor
     */
    public SendSound()
    {
    }

    public int itemId;

    public int groupId;

    public long playerToSend;
}
