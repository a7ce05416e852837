package rs.selvavik.games.puzzle.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Message sent by server to indicate that solution is received
 * 
 * 
 */
public class SolutionAck extends ServerEvent {
	/**
	 * Empty constructor for instantiation
	 */
	public SolutionAck() {
	}

	/**
	 * @param word
	 *            {@link SolutionAck.word}
	 */
	public SolutionAck(int[] word) {
		// Echoes back the received word so the client can match it.
		this.word = word;
	}

	public int[] word;

}
