package rs.selvavik.games.associationpuzzle.message;

import rs.selvavik.communication.message.HelpKitRequest;

/**
 * Message sent when user requests removing letters from specified field
 * 
 * 
 */
public class RemoveLetters extends HelpKitRequest {
	/**
	 * Column whose letters are to be removed; the column constructor copies its argument here.
	 */
	public int field;

	/**
	 * No-argument constructor for instantiation; field stays 0.
	 */
	public RemoveLetters() {

	}

	public RemoveLetters(int column) {
		this.field = column;
	}
}
