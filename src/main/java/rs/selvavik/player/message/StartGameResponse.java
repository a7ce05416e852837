package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 Players reply on StartGameProposal.
 @request
 */
public class StartGameResponse extends PlayerAction
{
    /**
     * Expected to hold one of the constants below; zero, NOT_COMFIRMED, is also the default.
     */
    public int response;

    /**
     Player has not answered.
     */
    public static final int NOT_COMFIRMED = 0;

    /**
     Player accepted offer
     */
    public static final int ACCEPTED = 1;

    /**
     Player declined offer
     */
    public static final int DECLINED = 2;

    /**
     * Leaves response at NOT_COMFIRMED (0).
     */
    public StartGameResponse() {}

    /**
     @param response 0 is not confirmed, 1 is accept, 2 is decline
     */
    public StartGameResponse(int response) {
        // Stored as given, with no check that it is 0, 1 or 2.
        this.response = response;
    }

    /**
     * @return 0 is not confirmed, 1 is accept, 2 is decline
     */
    public int getResponse()
    {
        return response;
    }
}
