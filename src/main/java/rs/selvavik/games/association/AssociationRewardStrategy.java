/*
 * Returns fixed bonus constants; columnBonus is added per unsolved column in the final-answer
 * bonus.
 */
package rs.selvavik.games.association;

public class AssociationRewardStrategy {

	public int columnBonus() {
		return 2;
	}

	public int finalBonus() {
		return 5;
	}
}
