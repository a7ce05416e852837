/*
 * Shows a finished puzzle round side by side: the target word and both players' answers as int
 * arrays.
 */
package rs.selvavik.games.puzzle.message;

import rs.selvavik.communication.message.GameOverview;

public class PuzzleOverview extends GameOverview {
	public PuzzleOverview() {

	}

	public PuzzleOverview(int[] targetWord, int[] myAnswer, int[] opponentAnswer) {
		this.targetWord = targetWord;
		this.myAnswer = myAnswer;
		this.opponentAnswer = opponentAnswer;
	}

	/**
	 * Stays null unless the three-argument constructor sets it.
	 */
	public int[] targetWord = null;

	public int[] myAnswer = null;
	public int[] opponentAnswer = null;
}
