package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 Client requests rating list.
 @request
 */
public class RaitingListRequest extends PlayerAction
{
    /**
     * Carries no fields; the message type alone is the request.
     */
    public RaitingListRequest() {}
}
