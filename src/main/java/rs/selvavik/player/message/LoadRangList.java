package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Player requests the rank list.
 *
 */
public class LoadRangList extends PlayerAction {

}
