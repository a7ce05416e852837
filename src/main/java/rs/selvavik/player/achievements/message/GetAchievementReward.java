/*
 * Player action that asks for the reward of the achievement with this id.
 */
package rs.selvavik.player.achievements.message;

import rs.selvavik.communication.message.PlayerAction;

public class GetAchievementReward extends PlayerAction
{
	public int achievementId;

    public GetAchievementReward()
    {
    }

	public GetAchievementReward(int achievementId)
	{
        this.achievementId = achievementId;
	}
}
