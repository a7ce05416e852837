package rs.selvavik.games.quiz.message;

import rs.selvavik.communication.message.PointsUpdate;

/**
 * Message containing game result information
 * 
 * 
 */
public class AnswerResult extends PointsUpdate {
	public AnswerResult() {
	}

	/**
	 * oneIndex is this player's answer and twoIndex the opponent's; the parameter order differs
	 * from the assignment order below.
	 */
	public AnswerResult(boolean correct, boolean myAnswer, int correctIndex, int oneIndex,
			int twoIndex, long milis, long opponentMilis) {
		this.answerCorrect = correct;
		// True when this client's answer was the faster one.
		this.winner = myAnswer;
		this.millisecondsElapsed = milis;
		this.rightAnswerIndex = correctIndex;
		this.opponetAnswerIndex = twoIndex;
		this.myAnswerIndex = oneIndex;
		this.opponentMillisElapsed = opponentMilis;
	}

	/**
	 * Is provided answer correct
	 */
	public boolean answerCorrect;

	/**
	 * Was client's answer faster
	 */
	public boolean winner;

	/**
	 * MiliSeconds elapsed since first displaying quiz question
	 */
	public long millisecondsElapsed;
	
	/**
	 * MiiSeconds elapsed since first displaying quiz question for opponent
	 */
	public long opponentMillisElapsed;

	public int rightAnswerIndex;
	
	public int opponetAnswerIndex;
	
	public int myAnswerIndex;
}
