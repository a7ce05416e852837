/*
 * Lists the rewards paid for reaching one final position in a league.
 */
package rs.selvavik.player.league.message;

import java.util.ArrayList;

import rs.selvavik.player.reward.message.Reward;

public class PositionRewards {
    public PositionRewards()
    {
    }
    public PositionRewards(int position, ArrayList<Reward> rewards )
    {
        this.position = position;
        this.rewards = rewards;
    }
    public int position;
    public ArrayList<Reward> rewards;
}
