package rs.selvavik.games.matching.message;

import rs.selvavik.communication.message.GameOverview;

/**
 * Message that informs client on game overview
 * 
 * 
 */
public class MatchingOverview extends GameOverview {
	/**
	 * Both counters start at 0 until the overview is filled in.
	 */
	public int answersCnt = 0;
	public int opponentAnswersCnt = 0;
}
