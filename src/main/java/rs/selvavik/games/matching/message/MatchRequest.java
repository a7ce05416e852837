package rs.selvavik.games.matching.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Message that requests game to figure out if course of action (requesting
 * certain match) is correct
 * 
 * 
 */
public class MatchRequest extends ServerEvent {
	/**
	 * Index of the pair the game should check; 0 when built empty.
	 */
	public int questionIndex;

	public MatchRequest() {
	}

	public MatchRequest(int index) {
		this.questionIndex = index;
	}
}
