package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 Client informs the server about the player disconnecting.
 @request
 @see SignIn
 */
public class SignOut extends PlayerAction
{
    /**
     * Carries no fields; the message type alone signals sign-out.
     */
    public SignOut() {}
}
