package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Player cancels playing against a random opponent.
 *
 */
public class CancelPlayRandom extends PlayerAction {

}
