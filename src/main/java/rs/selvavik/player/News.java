/*
 * Holds one news item: a title, an info text, a creation date, a priority code (normal 0, urgent
 * 1) and a cluster id.
 */
package rs.selvavik.player;

import java.util.Calendar;
import java.util.Date;

public class News
{
	protected static int PriorityNormal = 0;
	protected static int PriorityUrgent = 1;

	protected static int StatusInvalid = 0;
	protected static int StatusValid = 1;

	public News()
	{

	}

	public News(String title, String info, Date creationDate, int priority, long clusterId)
	{
		this.title = title;
		this.info = info;

		// A null creation date is replaced by the current time, so an item built this way always
		// has a date.
		this.creationDate = (creationDate == null) ? Calendar.getInstance().getTime() : creationDate;
		this.priority = priority;
		this.clusterId = clusterId;
	}

	public int priority = PriorityNormal;
	public long clusterId = 0;

	public String title;
	public String info;

	public Date creationDate;
}
