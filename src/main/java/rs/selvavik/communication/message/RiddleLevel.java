/*
 * Riddle difficulty levels, each tied to an int value from -1 to 6, with lookup by value and a
 * deviation measure against a target level.
 */
package rs.selvavik.communication.message;

import java.util.HashMap;
import java.util.Map;

public enum RiddleLevel {
		
	/**
	 * UNDEFINED overrides the deviation so that it always reports 0.
	 */
	UNDEFINED(-1) {
		@Override
		public double fitDeviation(int averageTargetLevel, int riddleLevelRange) {
			return 0;
		}
	},
	VERY_LOW(0),
	LOW(1),
	LOW_AWARAGE(2),
	AVERAGE(3),
	HIGH_AVERAGE(4),
	SUPERIOR(5),
	VERY_SUPERIOR(6);

	private final int value;
	private static final Map<Integer, RiddleLevel> lookup = new HashMap<Integer, RiddleLevel>();

	
	static {
		for (RiddleLevel s : RiddleLevel.values())
			lookup.put(s.value(), s);
	}

	private RiddleLevel(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
	
	/**
	 * Any value without a constant, such as 7, maps to UNDEFINED.
	 */
	public static RiddleLevel fromValue(int param) {
		RiddleLevel constant = lookup.get(param);
		if (constant == null) {
			return UNDEFINED;
		}
		return constant; 
	
	}
	
	/**
	 * The division binds first: averageTargetLevel is divided by riddleLevelRange over 8
	 * constants, then subtracted from value. With range 80 and target 40, AVERAGE gives |3 -
	 * 40/10| = 1.
	 */
	public double fitDeviation(int averageTargetLevel,int riddleLevelRange){
		return Math.abs(value()-averageTargetLevel/((double)riddleLevelRange/(double)values().length));
	}
	

}
