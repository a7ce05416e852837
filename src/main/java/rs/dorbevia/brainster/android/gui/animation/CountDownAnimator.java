/*
 * Runs a timed countdown on a shared Timer. onStart computes the stop time and schedules a task at
 * a fixed rate of one interval, and each firing posts work to the main looper thread. That work
 * calls onTick with the milliseconds remaining, or end() once the stop time is reached. Both end
 * and cancel cancel the task and set it to null, and the posted runnable checks for null so an
 * already queued tick does nothing.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Once per interval this animator call onTick() metod.
 * 
 * 
 */
public abstract class CountDownAnimator extends AbstractAnimator
{
	protected long duration=0;
	protected long timeToStop;
	protected Timer timer;
	protected TimerTask timerTask;
	protected long interval;

	public CountDownAnimator(Timer t,long milis,long interval)
	{
		timer=t;
		duration=milis;
		this.interval = interval;
	}

	@Override
	public void onStart()
	{
		// A non-positive interval cannot be used as a Timer period, so the animator finishes
		// immediately instead.
		if (interval<=0)
		{
			end();
			return;
		}

		timeToStop=System.currentTimeMillis()+duration;

		timerTask=new TimerTask()
		{
			@Override
			public void run()
			{
				final Handler handler=new Handler(Looper.getMainLooper());
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (timerTask==null)
							return;

						long currentTimeMillis = System.currentTimeMillis();
						if (currentTimeMillis>=timeToStop)
						{
							end();
						} else
						{
							onTick(timeToStop-currentTimeMillis);
						}
					}
				});
			}
		};

		// The first run has no delay, so a tick happens at once. For example, a duration of 1000
		// with an interval of 50 gives roughly 20 ticks before end().
		timer.scheduleAtFixedRate(timerTask, 0, interval);
	}

	/**
	 *
	 * @param milis milis to stop, duration time
     */
	abstract public void onTick(long milis);

	@Override
	public void onEnd()
	{
		if (timerTask!=null)
			timerTask.cancel();
		timerTask=null;
	}

	@Override
	public void onCancel(int canceledMode)
	{
		if (timerTask!=null)
			timerTask.cancel();
		timerTask=null;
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
