/*
 * A PlayerAction message carrying one Reward to claim; the no-argument constructor leaves reward
 * null.
 */
package rs.selvavik.player.reward.message;

import rs.selvavik.communication.message.PlayerAction;

public class ClaimDailyReward extends PlayerAction {
    public Reward reward;

    public ClaimDailyReward() {
    }

    public ClaimDailyReward(Reward reward) {
        this.reward = reward;
    }
}
