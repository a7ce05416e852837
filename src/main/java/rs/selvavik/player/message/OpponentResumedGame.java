package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * This notifies the player that the other participant of the game has resumed the game.
 *
 */
public class OpponentResumedGame extends ServerEvent {

}
