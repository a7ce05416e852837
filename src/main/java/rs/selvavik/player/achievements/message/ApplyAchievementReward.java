/*
 * Player action that names the achievement whose reward should be applied.
 */
package rs.selvavik.player.achievements.message;

import rs.selvavik.communication.message.PlayerAction;

public class ApplyAchievementReward extends PlayerAction
{
	public int achievementId;

    public ApplyAchievementReward()
    {
    }

	public ApplyAchievementReward(int achievementId)
	{
        this.achievementId = achievementId;
	}
}
