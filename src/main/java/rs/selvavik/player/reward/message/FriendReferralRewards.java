/*
 * A ServerEvent holding a list of Rewards that starts as an empty list; the second constructor
 * swaps in the given list by reference, not a copy.
 */
package rs.selvavik.player.reward.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

public class FriendReferralRewards extends ServerEvent {
    public ArrayList<Reward> rewards = new ArrayList<Reward>();

    public FriendReferralRewards() {
    }

    public FriendReferralRewards(ArrayList<Reward> rewards) {
        this.rewards = rewards;
    }
}
