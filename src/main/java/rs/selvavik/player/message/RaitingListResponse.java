package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 Server sends position in rating list to the client
 @message
 */
public class RaitingListResponse extends ServerEvent
{
    /**
     * Null when built with the no-argument constructor.
     */
    public RatingListPosition position;

    public RaitingListResponse() {}

    /**
     @param position RatingListPosition instance
     */
    public RaitingListResponse(RatingListPosition position)
    {
        // Keeps the given position object itself, so the response and the caller share one
        // instance.
        this.position = position;
    }
}
