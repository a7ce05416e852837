/*
 * Wraps a view animation. The constructors set fill-after, fill-before and an optional duration on
 * the Animation. onStart clears the view's current animation and starts this one, with a listener
 * that calls end() when it finishes unless the animator has already finished or been canceled.
 * onEnd detaches that listener, and onCancel cancels the animation and clears it from the view.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Plays an Animation on a view. fillBefore defaults to true.
 * 
 */
public class ViewAnimator extends AbstractAnimator
{
	protected View view;
	protected Animation animation;
	
	public ViewAnimator(View view,Animation animation)
	{
		this(view, animation, true);
	}

	public ViewAnimator(View view,Animation animation,boolean fillEnd)
	{
		// A duration of 0 keeps the Animation's own duration, because only positive values are
		// applied.
		this(view, animation, 0, fillEnd, true);
	}

	/**
	 * Keeps the animation's own duration if duration<=0
	 * @param view
	 * @param animation
	 * @param duration
	 * @param fillEnd
     */
	public ViewAnimator(View view,Animation animation,long duration,boolean fillEnd)
	{
		this(view,animation,duration,fillEnd,true);
	}

	public ViewAnimator(View view, Animation animation, long duration, boolean fillEnd, boolean fillBefore)
	{
		this.view=view;
		this.animation=animation;
		animation.setFillAfter(fillEnd);
		this.animation.setFillBefore(fillBefore);
		if (duration>0)
			this.animation.setDuration(duration);
	}

	@Override
	public void onStart()
	{
		// Clearing first stops whatever the view was running, so it cannot overlap this animation.
		view.clearAnimation();

		animation.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The finished check makes a late end callback do nothing once this animator has
				// already completed.
				if (isFinished())
				{
					return;
				}

				if (!canceled)
					ViewAnimator.this.end();
			}
		});
		view.startAnimation(animation);

	}

	@Override
	public void onEnd()
	{
		// The listener is detached so the Animation no longer calls back into this animator after
		// it has ended.
		animation.setAnimationListener(null);
	}

	@Override
	public long getDuration()
	{
		return animation.getDuration();
	}

	@Override
	public void setDuration(long milis)
	{
		animation.setDuration(milis);
	}

	@Override
	protected void onCancel(int closeMode)
	{
		animation.cancel();
		view.clearAnimation();
	}
}
