package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * This way we notify the player that her opponent has left the game.
 *
 */
public class OpponentLeftGame extends ServerEvent {

}
