/*
 * One day's entry in a league position: the best score of the day, the sum of the day's scores,
 * the date and weekday, and whether it is today.
 */
package rs.selvavik.player.league.message;

import java.util.Date;

public class ListPositionMaximum
{
	public ListPositionMaximum()
	{
	}

	public ListPositionMaximum(int maximum, Date date, boolean isTodayMaximum,
							   int dayOfWeek, int daylyTotal)
	{
		this.maximum = maximum;
		this.date = date;
		this.isTodayMaximum = isTodayMaximum;
		this.dayOfWeek = dayOfWeek;
		this.daylyTotal = daylyTotal;
	}

	public Date date;
	public boolean isTodayMaximum;
	public int maximum;
	public int dayOfWeek;
	public int daylyTotal;
}
