/*
 * Server event that reports the rewards granted for a single achievement, identified by its id.
 */
package rs.selvavik.player.achievements.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.reward.message.Reward;

public class AchievementReward extends ServerEvent
{
	public ArrayList<Reward> awards = new ArrayList<Reward>();
	public int achievementId;
	
    public AchievementReward()
    {
        
    }

	public AchievementReward(int achievementId, ArrayList<Reward> awards)
	{
		super();
        this.achievementId = achievementId;
        this.awards = awards;
	}
}
