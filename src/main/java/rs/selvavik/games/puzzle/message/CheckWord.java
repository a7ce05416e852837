package rs.selvavik.games.puzzle.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Message sent to server to check if specified word is correct to letters on
 * board
 * 
 * 
 */
public class CheckWord extends PlayerAction {
	public CheckWord() {
	}

	/**
	 * Stores the caller's array itself; word is null when built empty.
	 */
	public CheckWord(int[] word) {
		this.word = word;
	}

	public int[] word;
}
