package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Players communicates its wish to get latest news. This message has no fields.
 *
 */
public class NewsRequest extends PlayerAction {

}
