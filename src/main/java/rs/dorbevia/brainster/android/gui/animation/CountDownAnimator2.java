/*
 * Counts a fixed number of ticks on its own Timer. onStart schedules a task every interval
 * milliseconds after an initial delay of one interval, and each firing runs on the activity's UI
 * thread. That work calls onTick until currentCount reaches count, and then calls end(). The
 * canceled and finished flags make any queued run do nothing, and end and cancel also cancel the
 * timer.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Once per interval this animator call onTick() metod.
 * 
 * 
 */
public abstract class CountDownAnimator2 extends AbstractAnimator
{
	protected long duration=0;
	protected Timer timer;
	protected long interval;
	protected int count;
	protected Activity activity;
	protected int currentCount=0;

	public CountDownAnimator2(int count, long interval, Activity activity)
	{
		timer=new Timer();
		// The duration is derived as count times interval; for example, 10 ticks of 100 ms give
		// 1000.
		this.duration= count*interval;
		this.interval = interval;
		this.activity=activity;
		this.count=count;
	}

	@Override
	public void onStart()
	{
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{

				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if(!canceled && !finished)
						{
							// With a count of 3, onTick runs for currentCount 0, 1 and 2, and the
							// fourth firing calls end().
							if(currentCount>=count)
								end();
							else
								onTick();
							currentCount++;
						}
					}
				});
			}
		}, interval, interval);
	}

	abstract public void onTick();

	@Override
	public void onEnd()
	{
		if (timer!=null)
			timer.cancel();
	}

	@Override
	public void onCancel(int canceledMode)
	{
		if (timer!=null)
			timer.cancel();
	}

	@Override
	public long getDuration()
	{
		return duration;
	}

	@Override
	public void setDuration(long milis)
	{
		duration = milis;
	}
}
