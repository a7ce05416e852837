package rs.selvavik.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant pairs a stable value, used by fromValue, with a token threshold that a count must
 * strictly exceed.
 */
public enum MonetizerType
{
	NON_MONETIZER(0, -1),
	MINNOW(1, 1),
	DOLPHIN(2, 201),
	WHALE(3, 10000);

	// calculate player monetization type
	// based on complete tokens history
	public static MonetizerType fromTokensCount(int tokensCount)
	{
		// find maximum monetizer value fulfilling token reservoir
		MonetizerType monetizer = NON_MONETIZER;
		// Picks the highest threshold strictly below tokensCount, e.g. 201 gives MINNOW and 202
		// gives DOLPHIN; zero or negative counts stay NON_MONETIZER.
		for (MonetizerType current : lookup.values())
			if (current.minimumTokensCount < tokensCount)
				if (current.minimumTokensCount > monetizer.minimumTokensCount)
					monetizer = current;

		return monetizer;
	}

	// calculate player monetization type
	// based on predicted tokens amount
	public static MonetizerType fromTokensCountPrediction(int predictedTokensCount)
	{
		// Prediction is scaled by 10 before classifying, e.g. 21 predicted tokens become 210,
		// which is DOLPHIN.
		int tokensCount = predictedTokensCount * PlayerConsts.SHORT_TERM_TOKENS_SCALE_FACTOR;
		return fromTokensCount(tokensCount);
	}

	public static MonetizerType fromValue(int value)
	{
		MonetizerType monetizer = lookup.get(value);
		// Unknown values fall back to NON_MONETIZER rather than returning null.
		if (monetizer == null)
			monetizer = NON_MONETIZER;
		return monetizer;
	}

	public int value()
	{
		return value;
	}

	private MonetizerType(int value, int minimumTokensCount)
	{
		this.value = value;
		this.minimumTokensCount = minimumTokensCount;
	}

	private int value;
	private int minimumTokensCount;
	private static final Map<Integer, MonetizerType> lookup = new HashMap<Integer, MonetizerType>();

	// index all monetizer types by their value
	static
	{
		for (MonetizerType monetizer : values())
			lookup.put(monetizer.value, monetizer);
	}
}
