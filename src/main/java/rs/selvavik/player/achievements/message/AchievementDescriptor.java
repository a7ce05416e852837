/*
 * Static definition of an achievement: its id, display order, a Facebook achievement id, the value
 * needed to complete it, whether it fires only once, and its rewards.
 */
package rs.selvavik.player.achievements.message;

public class AchievementDescriptor
{
	public int id;
	public int requiredValue = 0;
	public boolean singleShot = false;
	public int orderId;
	public String fbAchievementId;

	public RewardCollection rewards;

	public AchievementDescriptor()
	{
	}

	public AchievementDescriptor(int id, int orderId, String fbAchievementId, int requiredValue,
								 boolean singleShot, RewardCollection rewards)
	{
		this.id = id;
		this.rewards = rewards;
		this.requiredValue = requiredValue;
		this.singleShot = singleShot;
		this.orderId = orderId;
		this.fbAchievementId = fbAchievementId;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns requiredValue, the same number that Achievement.getRequiredValue reads.
	 */
	public int getReqValue() {
		return requiredValue;
	}

	public RewardCollection getRewards() {
		return rewards;
	}

	public boolean isSinglShot() {
		return singleShot;
	}
}
