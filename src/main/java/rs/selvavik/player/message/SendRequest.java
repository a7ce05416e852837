package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.player.reward.message.Reward;

/**
 Gift request sent from player.
 @request
 */
public class SendRequest extends PlayerAction
{
    /**
     Status of request
     */
    public int status;
    /**
     Requested type of gift
     @see Reward
     */
    public Reward giftType;
    /**
     List of ids to send request to.
     */
    public String[] toIds;
    /**
     Returnable flag
     */
    public int returnable;
    /**
     Request id
     */
    public long requestId;
    /**
     Parent notification
     */
    public FBNotification parentMessage;

    /**
     @return requested gift type
     */
    public Reward getGiftType()
    {
        // Returns the stored reference itself, which is null if the field was never set.
        return giftType;
    }

    /**
     @return status of request
     */
    public int getStatus()
    {
        return status;
    }

    /**
     @return ids of users we want to send request to
     */
    public String[] getIds()
    {
        // Returns the array itself, not a copy, so changes through it alter this request.
        return toIds;
    }
}
