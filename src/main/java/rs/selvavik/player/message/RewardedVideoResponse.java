package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 Server sends details about rewarded video ad group
 @message
 */
public class RewardedVideoResponse extends ServerEvent
{
    /**
        This flag is set to true if free videos are available for the player, otherwise is false.
    */
    public boolean available;
    /**
        Group identifier.
     */
    public int groupId;

    /**
     * Defaults to available false and groupId zero.
     */
    public RewardedVideoResponse() {}

    /**
     @param available Are there any videos available
     @param groupId Group that user is assigned to
     */
    public RewardedVideoResponse(boolean available, int groupId)
    {
        // Both values are stored as given, with no check that the group exists.
        this.available = available;
        this.groupId = groupId;
    }
}
