/*
 * Keeps a player's per-day league scores together with running totals of both the daily maximums
 * and the daily totals, and lets today's entry be replaced as new results arrive.
 */
package rs.selvavik.player.league.message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rs.selvavik.player.message.PlayerInfo;

public class ListPosition implements Cloneable
{
	public ListPosition()
	{

	}

	public ListPosition(long currentTime)
	{
		// The time is taken in GMT+2 and then passed through PlayerInfo.getLocalSelvavikTime,
		// which gives both the day of the week and the date of the first entry.
		Calendar nowGMT = Calendar.getInstance(TimeZone.getTimeZone("GMT+2:00"));
		Calendar currentDate = PlayerInfo.getLocalSelvavikTime(nowGMT);
		int day = PlayerInfo.getDayOfWeek(currentDate);
		// Starts with a zero entry flagged as today, so both totals begin at 0.
		maximums.add(new ListPositionMaximum(0, PlayerInfo.getLocalSelvavikTime(nowGMT).getTime(), true, day, 0));
	}

	/**
	 * Removes the first entry flagged as today and subtracts its maximum and its daily total,
	 * keeping both totals equal to the sums over the list.
	 */
	private void removeTodayMaximum()
	{
		for (int i = 0; i < maximums.size(); i++)
		{
			ListPositionMaximum currentMaximum = maximums.get(i);
			if (currentMaximum.isTodayMaximum)
			{
				total -= currentMaximum.maximum;
				totalOfSums -= currentMaximum.daylyTotal;
				maximums.remove(i);
				return;
			}
		}
	}

	public void addMaximum(int maximum, Date date, boolean isTodayMaximum, int dayOfWeek,
						   int daylyTotal)
	{
		// Today's entry is replaced instead of added; with today at 5 and a total of 12,
		// addMaximum(8, today, true, …) yields a total of 12 - 5 + 8 = 15.
		if (isTodayMaximum)
			removeTodayMaximum();

		maximums.add(new ListPositionMaximum(maximum, date, isTodayMaximum, dayOfWeek, daylyTotal));
		total += maximum;
		totalOfSums += daylyTotal;
	}

	@Override
	public ListPosition clone()
	{
		try
		{
			// Object.clone copies the fields one to one, so the copy shares the same maximums list
			// and its entries.
			return (ListPosition) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return this;
		}
	}

	public int total = 0;
	public int totalOfSums = 0;
	public ArrayList<ListPositionMaximum> maximums = new ArrayList<ListPositionMaximum>();

}
