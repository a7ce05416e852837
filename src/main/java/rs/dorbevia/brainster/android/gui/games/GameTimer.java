/*
 * Counts down one game timer and reports ticks and timeouts to a TimerHandlerIF on the main
 * thread. A background Timer fires about every second and each firing posts a TimerGuiHandler,
 * which ignores posts whose handler is no longer current, so ticks queued before cancel() or a
 * restart are dropped.
 */
package rs.dorbevia.brainster.android.gui.games;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

import rs.dorbevia.brainster.android.TimerHandlerIF;

public class GameTimer
{
	private Timer timer;
	private TimerHandlerIF currentHandler;
	private TimerTask currentTask;

	public GameTimer()
	{
		timer = new Timer("game-timer");
	}

	public void startTimer(int fullTime, TimerHandlerIF t)
	{
		// Any running countdown and its handler are cancelled first, so a negative fullTime just
		// stops the timer.
		cancel();

		if(fullTime < 0)
		{
			return;
		}

		currentHandler = t;

		final long end = System.currentTimeMillis() + fullTime;

        currentTask = new TimerTask()
        {
            public void run()
            {
                // tick and timeout are handled on the main thread
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new TimerGuiHandler(currentHandler, end));
            }
        };

        // With fullTime 5000 the first tick comes after 300 ms showing about 4700 ms left, then
        // 3700, 2700, 1700, 700, and at about 5300 ms timeout() runs; it keeps running on every
        // later firing until cancel() or startTimer() is called.
        timer.scheduleAtFixedRate(currentTask, 300, 1000);

	}

	public void cancel()
	{
		timer.purge();      
		if(currentTask != null)
		{
			currentTask.cancel();
			currentTask = null;
		}

        if(currentHandler != null)
		{
			currentHandler.cancel();
			currentHandler = null;
		}
	}

	public class TimerGuiHandler implements Runnable
	{
		long end;
		TimerHandlerIF handler;

		public TimerGuiHandler(TimerHandlerIF t, long end)
		{
			handler = t;
			this.end = end;
		}

		@Override
		public void run()
		{
			// A handler that is stale or cleared means this post belongs to a cancelled countdown.
			if(handler == null || handler != currentHandler || currentHandler == null)
			{
				return;
			}

			long now = System.currentTimeMillis();

			if (now >= end)
			{
				currentHandler.timeout();
			}
			else
			{

				long timeLeft = end - now;
				currentHandler.onTick(timeLeft);
			}
		}
	}

}
