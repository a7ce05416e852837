/*
 * Carries one column as a message: four clue strings, the column's answer and its position code.
 * The answer is cut to its first semicolon-separated alternative when built.
 */
package rs.selvavik.games.association.message;

import java.util.StringTokenizer;

public class AssociationColumn {
	public String field1, field2, field3, field4, columnResult;
	public int columnPosition;

	public AssociationColumn() {

	}

	public AssociationColumn(final String clue1, final String clue2, final String clue3, final String clue4, final String result, final int columnPosition) {
		this.field1 = clue1;
		this.field2 = clue2;
		this.field3 = clue3;
		this.field4 = clue4;
		this.columnResult = simpleResult(result);
		this.columnPosition = columnPosition;
	}

	/**
	 * Returns the first non-empty ';'-separated token, so "CAT;CATS" gives "CAT" and ";DOG" gives
	 * "DOG". A string with no tokens, such as "" or ";;", is returned unchanged.
	 */
	public String simpleResult(final String result) {
		final StringTokenizer tokenizer = new StringTokenizer(result, ";");
		if (tokenizer.hasMoreTokens()) {
			return tokenizer.nextToken();
		}
		return result;
	}
}
