/*
 * Server reply naming two quiz answers to remove.
 */
package rs.selvavik.games.quiz.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.HelpKit;

/**
 * Message by server that provides indexes of questions to remove
 * 
 * 
 */
public class HelpKitResponse extends HelpKit {
	public HelpKitResponse() {
		super();
	}

	public HelpKitResponse(int status) {
		super(status);
	}

	/**
	 * Needs a list of at least two entries and reads only the first two; a shorter list makes get
	 * throw.
	 */
	public HelpKitResponse(ArrayList<Integer> list) {
		super(HelpKit.StatusSuccess);
		this.removeIndex1 = list.get(0);
		this.removeIndex2 = list.get(1);
	}

	public int removeIndex1;
	public int removeIndex2;
}
