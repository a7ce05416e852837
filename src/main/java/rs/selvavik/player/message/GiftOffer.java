/*
 * Server event offering a gift reward and two rewards for asking friends, a help kit and a
 * booster, plus ids to ignore.
 */
package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.reward.message.Reward;

public class GiftOffer extends ServerEvent {
	
	public Reward gift;
	public Reward askFriendHelpKit;
	public Reward askFriendBooster;
	
	/**
	 * Starts as an empty list so it is never null, even when null is passed in.
	 */
	public ArrayList<String> ignoreIds = new ArrayList<String>();
	
	public GiftOffer() {
		
	}
	
	public GiftOffer(ArrayList<String> ignoreIds, Reward offeredReward, Reward askFriendHelpKit, Reward askFriendBooster) {
		// A null argument keeps the empty default list; otherwise the caller's list object itself
		// is stored.
		if(ignoreIds!=null) 
			this.ignoreIds = ignoreIds;
		this.gift = offeredReward;
		this.askFriendHelpKit = askFriendHelpKit;
		this.askFriendBooster = askFriendBooster;

	}
}
