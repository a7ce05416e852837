/*
 * Wraps a growable list of rewards for an achievement descriptor.
 */
package rs.selvavik.player.achievements.message;

import java.util.ArrayList;

import rs.selvavik.player.reward.message.Reward;

public class RewardCollection
{
	public ArrayList<Reward> rewardHandlers = new ArrayList<Reward>();
	
	public void addReward(Reward reward)
	{
		rewardHandlers.add(reward);
	}
	
	/**
	 * Returns the live list, so changes made through it also change this collection.
	 */
	public ArrayList<Reward> getRewardsHandlers()
	{
		return rewardHandlers;
	}
}
