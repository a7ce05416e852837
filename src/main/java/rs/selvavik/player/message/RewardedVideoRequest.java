package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 Rewarded video request sent to the server
 @request
 */
public class RewardedVideoRequest extends PlayerAction
{
    /**
     * Defaults to zero when built with the no-argument constructor.
     */
    public int groupId;

    public RewardedVideoRequest() {}

    /**
     @param groupId The group identifier.
     */
    public RewardedVideoRequest(int groupId)
    {
        this.groupId = groupId;
    }
}
