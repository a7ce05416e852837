/*
 * Score summary of one finished game for the player.
 */
package rs.selvavik.player.message;

public class GameResult {
	
	public long gameId;
	public int status;
	public int myGamePoints;
	public int oppGamePoints;
	public boolean deleted;
	
	public GameResult() {
	
	}
	
	/**
	 * Leaves deleted false; it has to be set on the field if needed.
	 */
	public GameResult(long gameId, int status, int myGamePoints, int oppGamePoints) {
		this.gameId = gameId;
		this.status = status;
		this.myGamePoints = myGamePoints;
		this.oppGamePoints = oppGamePoints;
	}

	
}
