package rs.selvavik.player.message;

/**
 Sent by server to the client
 @message
 */
public class RatingListPosition
{
    /**
     * Stored as given, with no range checks on either value.
     */
    public int position;
    public int raiting;

    public RatingListPosition() {}

    /**
     @param position position in rating list
     @param raiting player's rating
     */
    public RatingListPosition(int position, int raiting)
    {
        this.position = position;
        this.raiting = raiting;
    }
}
