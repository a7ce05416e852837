/*
 * Waits for a given time without drawing anything. The interval equals the duration, so an empty
 * tick fires at the start and end() follows about one interval later.
 */
package rs.dorbevia.brainster.android.gui.animation;

import java.util.Timer;

public class Pause extends CountDownAnimator
{
	public Pause(Timer timer, long pause)
	{
		super(timer,pause,pause);
	}

	@Override
	public void setDuration(long milis) {
		duration = milis;
		interval = milis;
	}

	@Override
	public void onTick(long milis)
	{
	}

	
}
