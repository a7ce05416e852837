package rs.selvavik.player.message;

/**
 A game result
 @message
 */
public class SingleGameResult
{
    /**
     Points collected by the blue player
     */
    public int bluePoints;

    /**
     Points collected by the red player
     */
    public int redPoints;

    /**
     * Both scores start at zero.
     */
    public SingleGameResult() {}

    /**
     @param bluePoints Blue player's points
     @param redPoints Red player's points
     */
    public SingleGameResult( int bluePoints, int redPoints )
    {
        // Scores are stored as given, with no check on sign or total.
        this.bluePoints = bluePoints;
        this.redPoints = redPoints;
    }
}
