/*
 * Carries a puzzle help kit's answer: the word-help codes, set only by the array constructor,
 * which also marks success.
 */
package rs.selvavik.games.puzzle.message;

import rs.selvavik.communication.message.HelpKit;

public class HelpKitResponse extends HelpKit {
	public HelpKitResponse() {
		super();
	}

	public HelpKitResponse(int status) {
		super(status);
	}

	public HelpKitResponse(int[] helpWord) {
		super(HelpKit.StatusSuccess);
		this.targetWordHelp = helpWord;
	}

	public int[] targetWordHelp;
}
