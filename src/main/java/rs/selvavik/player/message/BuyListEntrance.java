package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Player wants to buy entrance to the list.
 */
public class BuyListEntrance extends PlayerAction {

}
