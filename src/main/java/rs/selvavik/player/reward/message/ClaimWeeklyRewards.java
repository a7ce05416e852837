/*
 * A PlayerAction message carrying a list of Rewards; the second constructor keeps the caller's
 * list itself, and the no-argument form leaves it null.
 */
package rs.selvavik.player.reward.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.PlayerAction;

public class ClaimWeeklyRewards extends PlayerAction {
    public ArrayList<Reward> rewards;

    public ClaimWeeklyRewards() {
    }

    public ClaimWeeklyRewards(ArrayList<Reward> rewards) {
        this.rewards = rewards;
    }
}
