/*
 * PointsUpdate variant whose two-int constructor sets both totals and leaves both last-points
 * fields at 0.
 */
package rs.selvavik.communication.message;

public class Score extends PointsUpdate {

	public Score() {
		super();
	}

	public Score(int points, int opponentPoints) {
		
		this.points = points;
		this.opponentPoints = opponentPoints;
	}
}
