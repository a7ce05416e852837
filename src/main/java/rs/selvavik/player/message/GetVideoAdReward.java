package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.player.reward.message.Reward;

public class GetVideoAdReward extends PlayerAction {
	
	/**
	 * Which entity sent the event
	 */
	@Deprecated
	public int source = Reward.SourceGoogleMobileAds;
	
	/**
	 * Wich service reported the event
	 */
	public int adSource = Reward.SourceGoogleMobileAds;
	
	public int rewardGroupId;
	public int rewardItemId;
	public int amount;
	
	/**
	 * String representaion of the ad unit associated with the onRewarded callback.
	 */
	public String rewardAdId;
	
	public GetVideoAdReward() {
		super();
	}
	
	/**
	 * adSource is written to both source and adSource.
	 */
	public GetVideoAdReward(int rewardGroupId, int rewardItemId, int amount, int adSource, String adId) {
		super();
		this.rewardGroupId = rewardGroupId;
		this.rewardItemId = rewardItemId;
		this.amount = amount;
		this.source = adSource;
		this.adSource = adSource;
		this.rewardAdId = adId;
	}
	
}
