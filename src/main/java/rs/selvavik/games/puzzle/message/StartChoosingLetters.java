package rs.selvavik.games.puzzle.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * This message is sent to client to indicate board is ready and letters can be
 * chosen
 * 
 * 
 */
public class StartChoosingLetters extends ServerEvent {

}
