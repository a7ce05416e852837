package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 Player sends an appeal about a game.
 @request
 */
public class SendAppeal extends PlayerAction
{
    /** Free text of the appeal. */
    public String description;
    /** Type of the game the appeal is about. */
    public int gameType;
    /**
     * Order of the game the appeal is about.
     */
    public int gameOrder;
}
