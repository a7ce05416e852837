/*
 * Holds one puzzle round's state: the letters to choose from and the target word as int codes plus
 * a string form.
 */
package rs.selvavik.games.puzzle;

public class Puzzle {

	/**
	 * Target odrdered word
	 */
	protected int[] lotteredWord = null;

	/**
	 * String representation of lottered word
	 */
	protected String lotteredWordsString;

	/**
	 * Letters to choose from
	 */
	protected int[] letters = new int[12];

	/**
	 * Returns the stored array itself, so changes made by a caller show up here.
	 */
	public int[] getLetters() {
		return letters;
	}

	public int[] getLotteredWord() {
		return lotteredWord;
	}

	public String getLotteredWordString() {
		return lotteredWordsString;
	}

	/**
	 * Keeps the given reference rather than a copy, replacing the default twelve-slot array.
	 */
	public void setLetters(int[] letters) {
		this.letters = letters;
	}

	public void setLotteredWord(int[] lotteredWord) {
		this.lotteredWord = lotteredWord;
	}

	public void setLotteredWordString(String srbWord) {
		this.lotteredWordsString = srbWord;
	}

	@Override
	public String toString() {
		return "word:" + lotteredWord;
	}
}
