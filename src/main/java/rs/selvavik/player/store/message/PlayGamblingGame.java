/*
 * A PlayerAction with no data, distinguished only by its class.
 */
package rs.selvavik.player.store.message;

import rs.selvavik.communication.message.PlayerAction;

public class PlayGamblingGame extends PlayerAction {
    /**
     * Default constructor
     */
    public PlayGamblingGame()
    {
    }
}
