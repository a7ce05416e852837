/*
 * Riddle locales keyed by a string code, where fromValue maps any unknown or null code to GENERAL.
 * The USA constant's code is US, so fromValue("USA") returns GENERAL.
 */
package rs.selvavik.communication.message;

import java.util.HashMap;
import java.util.Map;

public enum RiddleLocale {
	
	USA("US"),
	UK("UK"),
	IN("IN"),
	GENERAL("GENERAL");
		
	
	private final String value;
	private static final Map<String, RiddleLocale> lookup = new HashMap<String, RiddleLocale>();

	
	static {
		for (RiddleLocale s : RiddleLocale.values())
			lookup.put(s.value(), s);
	}

	private RiddleLocale(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
	
	public static RiddleLocale fromValue(String param) {
		RiddleLocale constant = lookup.get(param);
		if (constant == null) {
			return GENERAL;
		}
		return constant;
	}
	
}
