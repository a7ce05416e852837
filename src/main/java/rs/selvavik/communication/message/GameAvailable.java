/*
 * Server event pairing a GameSequenceStarted description with an estimatedFinish number. The empty
 * constructor leaves gameInfo null and estimatedFinish 0.
 */
package rs.selvavik.communication.message;

import rs.selvavik.player.message.GameSequenceStarted;

public class GameAvailable extends ServerEvent {

	public GameSequenceStarted gameInfo;
	public int estimatedFinish = 0;

	public GameAvailable() {
		super();
	}

	public GameAvailable(GameSequenceStarted gameInfo, int estimatedFinish) {
		super();
		this.gameInfo = gameInfo;
		this.estimatedFinish = estimatedFinish;
	}

}
