package rs.selvavik.games.association.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * A player's choice of field to open; (-1, -1) when nothing was opened in time.
 */
public class OpenField extends PlayerAction {
	public int column, field;

	/**
	 * The no-argument constructor lets the decoder create the message before filling in its public
	 * fields.
	 */
	public OpenField() {
	}

	public OpenField(final int column, final int field) {
		this.column = column;
		this.field = field;
	}
}
