package rs.selvavik.games.puzzle.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Indicates that client that game is preparing to generate letters
 * 
 * 
 */
public class ChooseLetters extends PlayerAction {

}
