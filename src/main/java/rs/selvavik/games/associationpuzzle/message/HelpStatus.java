package rs.selvavik.games.associationpuzzle.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Message that indicates if a certain help kit is used
 * 
 * 
 */
public class HelpStatus extends ServerEvent {
	// Index 0 is the final help, indexes 1 and up are column helps
	public int[] helpStatus = { 0, 0, 0, 0, 0 };

	/**
	 * Returns how many help kits are used
	 * 
	 * @return
	 */
	public int getHelpCount() {
		// Each entry is 0 or 1, so the sum is the number of help kits used, from 0 to 5.
		int count = 0;
		for (int i : helpStatus) {
			count += i;
		}
		return count;
	}

	/**
	 * Returns the computed total cost of used help kits
	 * 
	 * @return
	 */
	public int getTotalHelpKitSpent() {
		int spent = 0;
		for (int i = 0; i < helpStatus.length; i++) {
			// The final help (index 0) costs 5 and each column help costs HelpCountColumn. For
			// example, {1,1,0,1,0} gives 5 + 2 + 2 = 9.
			spent += (i == 0 ? 5 : HelpCountColumn) * helpStatus[i];
		}
		return spent;
	}

	/**
	 * Checks if any help kit is used
	 * 
	 * @return
	 */
	public boolean isHelpUsed() {
		return getHelpCount() > 0;
	}

	/**
	 * Checks if specified column help is used
	 * 
	 * @param column
	 * @return
	 */
	public boolean isHelpUsed(int column) {
		// Column numbers start at 0 and are shifted by one to skip the final-help slot, so column
		// must be 0 to 3.
		return helpStatus[column + 1] == 1;
	}

	/**
	 * Marks provided column help as used
	 * 
	 * @param column
	 */
	public void markHelpUsed(int column) {
		// Uses the same column+1 shift as isHelpUsed(int). Marking a column again leaves it at 1.
		helpStatus[column + 1] = 1;
	}

	public static final int HelpCountColumn = 2;
	public static final int HelpCountFinal = 5;
}
