/*
 * A ServerEvent holding a list of Rewards that starts empty; the second constructor replaces it
 * with the caller's list rather than a copy.
 */
package rs.selvavik.player.reward.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

public class DailyRewards extends ServerEvent {
    public ArrayList<Reward> rewards = new ArrayList<Reward>();

    public DailyRewards() {
    }

    public DailyRewards(ArrayList<Reward> rewards) {
        this.rewards = rewards;
    }
}
