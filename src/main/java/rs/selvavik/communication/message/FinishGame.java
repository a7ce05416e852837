/*
 * Server event whose only field flags whether this is the last game in a sequence, false by
 * default.
 */
package rs.selvavik.communication.message;

public class FinishGame extends ServerEvent {

	public boolean lastGameInSequence = false;
	
	public FinishGame(boolean lastGameInSequence) {
		super();
		this.lastGameInSequence = lastGameInSequence;
	}

	public FinishGame() {
		super();
	}

}
