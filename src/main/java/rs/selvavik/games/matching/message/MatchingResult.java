package rs.selvavik.games.matching.message;

import rs.selvavik.communication.message.PointsUpdate;

/**
 * Message that shows match pair, points of player and correctness of match
 * 
 * 
 */
public class MatchingResult extends PointsUpdate {
	/**
	 * No-argument constructor for instantiation; indexes stay 0 and correct stays false.
	 */
	public MatchingResult() {
	}

	/**
	 * 
	 * @param colAIndex
	 *            {@link questionIndex}
	 * @param colBIndex
	 *            {@link answerIndex}
	 * @param correct
	 *            {@link correct}
	 * 
	 */
	public MatchingResult(int colAIndex, int colBIndex, boolean correct) {
		// Echoes the checked pair back with its result, so the client can mark that exact pair.
		this.questionIndex = colAIndex;
		this.answerIndex = colBIndex;
		this.correct = correct;
	}

	/**
	 * Index of pair in column A
	 */
	public int questionIndex;

	/**
	 * Index of pair in column B
	 */
	public int answerIndex;
	/**
	 * Is this answer pair correct
	 */
	public boolean correct;

}
