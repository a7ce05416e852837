package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * When the player cancels continuing on a ongoing game.
 *
 */
public class CancelResumeGame extends PlayerAction {

}
