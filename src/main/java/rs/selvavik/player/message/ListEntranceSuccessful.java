package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Player succeeded to enter list
 *
 */
public class ListEntranceSuccessful extends ServerEvent {

	
}
