package rs.selvavik.games.puzzle.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Message by client indicating guessed word
 * 
 * 
 */
public class SolutionProvided extends PlayerAction {
	/**
	 * Empty constructor for instantiation
	 */
	public SolutionProvided() {
	}

	/**
	 * @param input
	 *            {@link SolutionProvided.word}
	 */
	public SolutionProvided(int[] input) {
		// Guessed word as letter codes, kept as the same array.
		this.word = input;
	}

	public int[] word;
}
