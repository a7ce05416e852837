package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 Sent when a player wants to send credits to other player.
 @request
 */

public class SendCredits extends PlayerAction
{
    /**
     The id of the player that receives credits.
     */
    public long playerIdToSend;

    /**
     Amount of credits to send.
     */
    public int amount;
}
