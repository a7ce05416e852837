package rs.selvavik.games.matching.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Message containing parsed and loaded matching game question
 * 
 * 
 */
public class MatchingContent extends ServerEvent {
	/**
	 * Empty constructor for instantiation
	 */
	public MatchingContent() {
	}

	/**
	 * @param colA
	 *            {@link MatchingContent.columnA}
	 * @param catA
	 *            {@link MatchingContent.categoryA}
	 * @param colB
	 *            {@link MatchingContent.columnB}
	 * @param catB
	 *            {@link MatchingContent.categoryB}
	 */
	public MatchingContent(String[] colA, String catA, String[] colB,
			String catB, String question) {
		// Populate ArrayLists from normal arrays
		for (int i = 0; i < colA.length; i++) {
			// colB is read at the same index as colA, so it must have at least as many entries as
			// colA or this throws.
			this.columnA.add(colA[i]);
			this.columnB.add(colB[i]);
		}

		// Question and categories are stored as given and may be null.
		this.question = question;
		this.categoryA = catA;
		this.categoryB = catB;
	}

	public ArrayList<String> columnA = new ArrayList<String>();
	public ArrayList<String> columnB = new ArrayList<String>();
	public String question;
	public String categoryA;
	public String categoryB;
}
