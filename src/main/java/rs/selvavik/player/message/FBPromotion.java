/*
 * Client action carrying a token count for a promotion.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class FBPromotion extends PlayerAction {
	public int tokens;
}
