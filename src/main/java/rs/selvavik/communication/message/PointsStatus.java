/*
 * Server event with the player's and the opponent's point totals, both 0 unless passed to the
 * constructor.
 */
package rs.selvavik.communication.message;

public class PointsStatus extends ServerEvent {
	
	public int points = 0;
	public int opponentPoints = 0;
	
	public PointsStatus() {
		super();
	}

	public PointsStatus(int points, int opponentPoints) {
		super();
		this.points = points;
		this.opponentPoints = opponentPoints;
	}
	
}
