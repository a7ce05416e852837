package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 Client sends this request when a rewarded video is started.
 @request
 */
public class RewardedVideoStarted extends PlayerAction
{
    /** AdMob video unit identifier. */
    public String adMobId;

    /**
     * Leaves adMobId null.
     */
    public RewardedVideoStarted() {}

    /**
     @param adMobId The video unit id used on client.
     */
    public RewardedVideoStarted(String adMobId)
    {
        // Stored as sent by the client, with no check against the configured AdMob id.
        this.adMobId = adMobId;
    }
}
