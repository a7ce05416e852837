package rs.selvavik.player.message;

import java.util.Date;

/**
 * Highest value reached for a list position and the date it was reached.
 */
public class ListPositionMaximum {
	
	/**
	 * Maximum value that puts player in a new list position
	 */
	public int maximum;
	
	/**
	 * Date when the maximum was reached
	 */
	public Date date;
	
	/**
	 * Is it today
	 */
	public boolean isTodayMaximum;
	
	/**
	 * Left with no date and isTodayMaximum false until set.
	 */
	public ListPositionMaximum(){};
	
	public ListPositionMaximum(int maximum, Date date, boolean isTodayMaximum) {
		this.maximum = maximum;
		this.date = date;
		this.isTodayMaximum = isTodayMaximum;
	}
}
