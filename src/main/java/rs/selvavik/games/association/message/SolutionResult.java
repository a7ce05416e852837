/*
 * Points update reporting whether a submitted answer was right, for which position, with the
 * related column and answer. position defaults to -2, the value of SimpleUpdateContent.NO_RESULT.
 */
package rs.selvavik.games.association.message;

import rs.selvavik.communication.message.PointsUpdate;

public class SolutionResult extends PointsUpdate {
	public boolean result = false;
	public int position = -2;
	public AssociationColumn column = null;
	public String answer = null;

	public SolutionResult() {		
	}

	public SolutionResult(final boolean result, final int position,
			final AssociationColumn column, final String answer) {
		this.result = result;
		this.position = position;
		this.column = column;
		this.answer = answer;
	}
}
