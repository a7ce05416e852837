package rs.selvavik.games.matching.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Message containing matching game final result
 * 
 * 
 */
public class MatchingFinal extends ServerEvent {

	/**
	 * Empty constructor for instantiation
	 */
	public MatchingFinal() {
	}

	/**
	 * @param mapping
	 *            {@link MatchingFinal.mapping}
	 * @param solutions
	 *            {@link MatchingFinal.solved}
	 */
	public MatchingFinal(int[] mapping, int solutions) {
		// Number of pairs solved, stored apart from the mapping.
		this.solved = solutions;
		// Put into arraylist
		for (int i = 0; i < mapping.length; i++)
			this.mapping.add(mapping[i]);
	}

	/**
	 * Mapping used
	 */
	public ArrayList<Integer> mapping = new ArrayList<Integer>();

	/**
	 * Count of solved pairs, passed in by the caller, not derived from mapping.
	 */
	public int solved;
}
