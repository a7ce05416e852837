package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * A player has accepted a Gift
 *
 */
public class AcceptGift extends PlayerAction {
	/**
	 * The notification the player accepted as a gift.
	 */
	public FBNotification notif;
}
