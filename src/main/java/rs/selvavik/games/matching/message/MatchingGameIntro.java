package rs.selvavik.games.matching.message;

import rs.selvavik.communication.message.StartGameIntro;

/**
 * Game start message containing category names and the question
 * 
 * 
 */
public class MatchingGameIntro extends StartGameIntro {
	/**
	 * Empty constructor for instantiation
	 */
	public MatchingGameIntro() {
	}

	/**
	 * @param catA
	 *            category of ColumnA
	 * @param catB
	 *            category of ColumnB
	 * @param q
	 *            Optional question for the game
	 */
	public MatchingGameIntro(String catA, String catB, String q) {
		this.categoryA = catA;
		this.categoryB = catB;
		// q must not be null, since length() is called on it; an empty question stays empty.
		this.question = (q.length() < 1) ? "" : q;
	}

	/**
	 * Category names are stored as given.
	 */
	public String categoryA;
	public String categoryB;
	public String question;
}
