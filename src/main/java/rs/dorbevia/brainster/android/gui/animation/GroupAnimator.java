/*
 * Base class for animators that own child animators; each subclass decides in onStart how the
 * children are played. Ending, cancelling, resetting and setting the duration are passed to every
 * child in list order. An effective play forces each child to play effectively before the group
 * itself ends.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.animation.Animation.AnimationListener;

import java.util.ArrayList;

public abstract class GroupAnimator extends AbstractAnimator
{
	protected ArrayList<AbstractAnimator> animations=new ArrayList<AbstractAnimator>();

	@Override
	public void play()
	{
		canceled=false;
		finished=false;
		playing=true;

		for (AnimationListener l : listeners)
			l.onAnimationStart(null);

		if (playEffective)
		{
			for(AbstractAnimator a:animations)
			{
				// Each child is flagged effective too, so it finishes at once instead of running
				// its own onStart().
				a.setPlayEffective(true);
				a.play();
			}

			end();
			return;
		}

		onStart();
	}

	public void addAnimator(AbstractAnimator a)
	{
		animations.add(a);
	}

	public boolean isEmpty()
	{
		return animations.size()==0;
	}

	@Override
	public void onEnd()
	{
		for(AbstractAnimator a:animations)
		{
			// A child that has already finished returns from end() immediately, so only unfinished
			// children complete here.
			a.end();
		}
	}

	@Override
	protected void onCancel(int canceledMode)
	{
		for(AbstractAnimator a:animations)
		{
			a.cancel(canceledMode);
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		for(AbstractAnimator a:animations)
		{
			a.reset();
		}
	}

	@Override
	public void setDuration(long milis)
	{
		for (AbstractAnimator a : animations)
			a.setDuration(milis);
	}

}
