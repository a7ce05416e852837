package rs.selvavik.games.puzzle.message;

import rs.selvavik.communication.message.PointsUpdate;

/**
 * Message by server indicating if client's solution was correct or not, if both
 * server and client solution was correct or not
 * 
 * 
 */
public class SolutionResult extends PointsUpdate {
	/**
	 * Empty constructor for instantiation
	 */
	public SolutionResult() {
	}

	/**
	 * Word the result refers to; stays null unless set after construction.
	 */
	public int[] word;
}
