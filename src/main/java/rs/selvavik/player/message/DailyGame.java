/*
 * Status and point total of a daily game, both defaulting to zero.
 */
package rs.selvavik.player.message;

public class DailyGame {
	public int status=0;
	public int points=0;
	
	public DailyGame() {}
	
	public DailyGame(int status, int points) {
		this.status = status;
		this.points = points;
	}	
}
