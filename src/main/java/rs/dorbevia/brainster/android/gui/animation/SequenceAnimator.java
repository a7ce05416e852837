/*
 * Plays children one after another. startNext attaches an end connection listener to the next
 * child and plays it, and that listener calls startNext again. Once the index passes the last
 * child, the sequence ends.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.animation.Animation;

public class SequenceAnimator extends GroupAnimator
{	
	
	private int nextPos=0;
	
	private void startNext()
	{
		if(canceled)
			return;
		
		if(nextPos>animations.size()-1)
		{
			end();
			return;
		}
		
		AbstractAnimator a=animations.get(nextPos++);
		a.addAnimationListener(new EndConnectionListener()
		{
			@Override
			public void onAnimationEnd(Animation animation)
			{
				if(canceled)
					return;
				startNext();
			}
		});
		a.play();
	}
	
	@Override
	public void onStart()
	{
		startNext();
	}

	@Override
	public long getDuration()
	{
		long duration = 0;

		for (AbstractAnimator a : animations)
		{
			duration += a.getDuration();
		}

		return duration;
	}
}
