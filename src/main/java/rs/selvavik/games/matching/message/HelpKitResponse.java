/*
 * Carries the indexes a matching-game help kit removes; the list constructor marks the response
 * successful, while the other constructors leave toRemove null.
 */
package rs.selvavik.games.matching.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.HelpKit;

public class HelpKitResponse extends HelpKit {
	public HelpKitResponse() {
		super();
	}

	public HelpKitResponse(int status) {
		super(status);
	}

	public HelpKitResponse(ArrayList<Integer> lst) {
		super(StatusSuccess);
		this.toRemove = lst;
	}

	public ArrayList<Integer> toRemove;
}
