/*
 * Player action submitting typed input for a position code. position starts at -1, the same value
 * as SimpleUpdateContent.FINAL, so a default instance targets the final answer.
 */
package rs.selvavik.games.association.message;

import rs.selvavik.communication.message.PlayerAction;

public class SolutionProvided extends PlayerAction {
	public int position = -1;
	public String input;

	public SolutionProvided() {
	}

	public SolutionProvided(final int position, final String answer) {
		this.position = position;
		input = answer;
	}

	public String getInput() {
		return input;
	}

	public int getPosition() {
		return position;
	}

	public void setInput(final String answer) {
		input = answer;
	}

	public void setPosition(final int position) {
		this.position = position;
	}

}
