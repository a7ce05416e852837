/*
 * Server event with point and bonus counters for both sides, all four starting at 0.
 */
package rs.selvavik.communication.message;

public class GameOverview extends ServerEvent {
	
	public int points = 0;
	public int opponentPoints = 0;
	public int bonus = 0;
	public int opponentBonus = 0;
	
}
