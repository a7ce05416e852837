package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 Sent by server to inform the client about the player's free tokens.
 @message
 */
public class SoftWall extends ServerEvent
{
    /**
     The number of free tokens.
     */
    public int freeTokensCount;

    /**
     True if the player's free tokens are spent.
     */
    public boolean freeTokensSpent;

    /**
     * Defaults to zero tokens and not spent.
     */
    public SoftWall() {}

    /**
     @param freeTokensSpent Are free tokens spent
     @param freeTokensCount No of free tokens
     */
    public SoftWall(boolean freeTokensSpent, int freeTokensCount)
    {
        // The two values are not checked against each other, so spent can be true while the count
        // is above zero.
        this.freeTokensSpent = freeTokensSpent;
        this.freeTokensCount = freeTokensCount;
    }
}
