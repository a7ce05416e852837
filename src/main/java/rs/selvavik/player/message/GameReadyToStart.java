package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Client to server<br>
 * Player's device is ready to start the game.
 *
 */
public class GameReadyToStart extends PlayerAction {

}
