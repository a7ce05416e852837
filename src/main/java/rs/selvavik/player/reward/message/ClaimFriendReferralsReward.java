/*
 * A PlayerAction message holding one Reward, built only through the implicit constructor.
 */
package rs.selvavik.player.reward.message;

import rs.selvavik.communication.message.PlayerAction;

public class ClaimFriendReferralsReward extends PlayerAction
{
    public Reward reward;
}
