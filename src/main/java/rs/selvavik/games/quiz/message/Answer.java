package rs.selvavik.games.quiz.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Message that represents an answer from client and validation from server
 * 
 * 
 */
public class Answer extends PlayerAction {
	public Answer() {
	}

	public Answer(int index) {
		this.index = index;
	}
	
	/**
	 * Elapsed time is measured from when the question was first shown.
	 */
	public Answer(int index, long millis) {
		this.index = index;
		this.millisecondsElapsed = millis;
	}

	/**
	 * Current answer index
	 */
	public int index;

	/**
	 * Same value as the public index field.
	 */
	public int getAnswerIndex() {
		return index;
	}
	
	public long getTimeElapsed() {
		return millisecondsElapsed;
	}
	
	/**
	 * MiliSeconds elapsed since first displaying quiz question
	 */
	public long millisecondsElapsed;
}
