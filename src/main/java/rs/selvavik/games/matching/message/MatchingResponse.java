package rs.selvavik.games.matching.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Message sent from client to server that indicates matching of two words.
 * 
 * 
 */
public class MatchingResponse extends PlayerAction {
	public MatchingResponse() {
	}

	/**
	 * @param colAIndex
	 *            {@link MatchingResponse.questionIndex}
	 * @param colBIndex
	 *            {@link MatchingResponse.answerIndex}
	 */
	public MatchingResponse(int colAIndex, int colBIndex) {
		// A column A index is paired with a column B index; both must point into the columns sent
		// in MatchingContent.
		this.questionIndex = colAIndex;
		this.answerIndex = colBIndex;
	}

	/**
	 * Index of columnA answer
	 */
	public int questionIndex;

	/**
	 * Index of columnB answer
	 */
	public int answerIndex;
}
