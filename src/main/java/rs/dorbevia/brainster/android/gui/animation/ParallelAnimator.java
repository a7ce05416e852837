/*
 * Starts all children at once and finishes when the child with the greatest duration ends. That
 * child is found by scanning the durations, and an end connection listener is attached to it
 * before any child is played.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.animation.Animation;

/**
 * Play animations simultaneously, end animator when the longest animation end.
 * 
 * 
 * 
 */
public class ParallelAnimator extends GroupAnimator
{
	@Override
	public void onStart()
	{
		// An empty group ends immediately, because no child would ever trigger end().
		if (isEmpty())
		{
			end();
			return;
		}
		
		AbstractAnimator longestAnim = animations.get(0);

		for (AbstractAnimator a : animations)
		{
			// Because the comparison is >=, a tie goes to the later child; durations 300, 500 and
			// 500 pick the third.
			if (a.getDuration() >= longestAnim.getDuration())
			{
				longestAnim = a;
			}
		}
		
		longestAnim.addAnimationListener(new EndConnectionListener()
		{
			public void onAnimationEnd(Animation arg0)
			{
				if (canceled)
					return;
				end();
			}
		});
		
		for (int i=0;i<animations.size();i++)
		{
			animations.get(i).play();
		}
	}

	@Override
	public long getDuration()
	{
		long duration = 0;

		for (AbstractAnimator a : animations)
		{
			if (a.getDuration() > duration)
				duration = a.getDuration();
		}

		return duration;
	}
}
