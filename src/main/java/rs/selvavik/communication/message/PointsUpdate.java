/*
 * Server event with both sides' point totals plus each side's last points, all four 0 by default.
 * Score builds on it.
 */
package rs.selvavik.communication.message;

public class PointsUpdate extends ServerEvent {
	
	public int points = 0;
	public int opponentPoints = 0;
	public int myLastPoints = 0;
	public int opponentLastPoints = 0;
	
	public PointsUpdate() {
		super();
	}

	public PointsUpdate(int points, int opponentPoints, int myLastPoints, int opponentLastPoints) {
		super();
		this.points = points;
		this.opponentPoints = opponentPoints;
		this.myLastPoints = myLastPoints;
		this.opponentLastPoints = opponentLastPoints;
	}
	
}
