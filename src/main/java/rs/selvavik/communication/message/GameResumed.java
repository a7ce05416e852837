/*
 * Server event reporting a success flag and a GameSequenceFinished end status. The empty
 * constructor leaves success false and endStatus null.
 */
package rs.selvavik.communication.message;

import rs.selvavik.player.message.GameSequenceFinished;

public class GameResumed extends ServerEvent {

	public boolean success;
	public GameSequenceFinished endStatus;

	public GameResumed(boolean success, GameSequenceFinished endStatus) {
		super();
		this.success = success;
		this.endStatus = endStatus;
	}

	public GameResumed() {
		super();
	}
}
