package rs.selvavik.games.puzzle.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Message sent to client to indicate he can send solutions
 * 
 * 
 */
public class StartSolving extends ServerEvent {
	/**
	 * Empty constructor for instantiation
	 */
	public StartSolving() {
	}

	/**
	 * @param input
	 *            {@link StartSolving.letters}
	 */
	public StartSolving(int[] input) {
		// Letters the client may use; null when built empty.
		this.letters = input;
	}

	public int[] letters = null;
}
