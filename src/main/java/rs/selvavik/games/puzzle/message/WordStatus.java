package rs.selvavik.games.puzzle.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Message indicating if this provided word is accepted and all solutions
 * accepted
 * 
 * 
 */
public class WordStatus extends ServerEvent {

	/**
	 * Constructor for instantiation
	 */
	public WordStatus() {
	}

	/**
	 * 
	 * @param word
	 *            {@link WordStatus.word}
	 * @param acceptedResolution
	 *            {@link WordStatus.isCorrect}
	 */
	public WordStatus(int[] word, boolean acceptedResolution) {
		// Word and verdict are stored as passed; the empty constructor leaves null and false.
		this.word = word;
		this.isCorrect = acceptedResolution;
	}

	/**
	 * Word to check
	 */
	public int[] word = null;

	/**
	 * Is this word correct
	 */
	public boolean isCorrect = false;

	/**
	 * Never assigned, so it is 0, distinct from INVALID_LETTERS 1 and NOT_FOUND 2.
	 */
	public static int FOUND;
	public static int INVALID_LETTERS = 1;
	public static int NOT_FOUND = 2;
}
