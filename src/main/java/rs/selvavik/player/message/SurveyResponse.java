package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 Client answers survey with this class.
 @request
 */

public class SurveyResponse extends PlayerAction
{
    /**
     * Mutable static field, not a constant, though response uses -1 as its "no answer" value.
     */
    public static int NoResponse = -1;

    /** The answer given; NoResponse (-1) if there was none. */
    public int response;

    /** Survey unique identifier. */
    public long surveyId;
}
