package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * The player has logged off
 *
 */
public class LogOffDone extends ServerEvent{

}
