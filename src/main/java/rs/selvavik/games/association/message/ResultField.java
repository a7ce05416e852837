/*
 * A result field that also holds letter codes: scrambledLetters is a shuffled pool and wordLetters
 * is the answer's letters. removeUnnecessaryLetters thins the pool to the answer's letters plus
 * fillers.
 */
package rs.selvavik.games.association.message;

public class ResultField extends SimpleField {
	public int[] scrambledLetters = null;
	public int[] wordLetters = null;

	public ResultField() {
	}

	public ResultField(final String word, final boolean isOpened, 
			final int[] scrambledLetters, final int[] wordLetters) {
		super(word, isOpened);
		this.scrambledLetters = scrambledLetters;
		this.wordLetters = wordLetters;
	}

	/**
	 * Each answer letter claims the first pool slot holding the same code that is still unclaimed,
	 * and then enough other slots are filled in order to reach six. For example, pool
	 * [5,3,9,3,7,1] with word [3,3] claims slots 1 and 3, then adds 5, 9, 7 and 1. Unused slots
	 * stay -1, and the pool must have at most 12 entries.
	 */
	public void removeUnnecessaryLetters() {
		final int[] returnField = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
		for (int i = 0; i < wordLetters.length; i++) {
			for (int j = 0; j < scrambledLetters.length; j++) {
				if (wordLetters[i] == scrambledLetters[j]) {
					if (returnField[j] == -1) {
						returnField[j] = wordLetters[i];
						break;
					}
				}
			}
		}
		
		// Words of six or more letters get no fillers.
		int additionalCharactersNeeded = 6 - wordLetters.length;
		
		if ((additionalCharactersNeeded) > 0) {
			for (int i = 0; (i < scrambledLetters.length) && (additionalCharactersNeeded != 0); i++) {
				if (returnField[i] == -1) {
					returnField[i] = scrambledLetters[i];
					additionalCharactersNeeded--;
				}
			}
		}
		
		scrambledLetters = returnField;
	}

}
