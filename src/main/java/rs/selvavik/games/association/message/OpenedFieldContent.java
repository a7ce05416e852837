/*
 * Event reporting one revealed clue: its column code, its index within the column and its text.
 * randomOpened is set true when SimpleUpdateContent.openRandomNotOpenedField produced it.
 */
package rs.selvavik.games.association.message;

import rs.selvavik.communication.message.ServerEvent;

public class OpenedFieldContent extends ServerEvent {
	public String fieldContent;
	public int column, field;
	public boolean randomOpened;

	public OpenedFieldContent() {
		
	}
	public OpenedFieldContent(final int column, final int field, final String fieldContent) {
		this.column = column;
		this.field = field;
		this.fieldContent = fieldContent;
		randomOpened = false;
	}
	public OpenedFieldContent(final int column, final int field, final String fieldContent, final boolean randomOpened) {
		// Delegates first, then overwrites the false flag that the three-argument constructor
		// sets.
		this(column, field, fieldContent);
		this.randomOpened = randomOpened;
	}

}
