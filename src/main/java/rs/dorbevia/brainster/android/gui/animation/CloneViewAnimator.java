/*
 * Plays a view animation on a view that is put into a container only when the animation starts.
 * onStart adds the view and then starts the inherited animation, and onCancel stops the animation
 * and then removes the view again.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * View from begining is clone of another view.
 * 
 *
 */
public abstract class CloneViewAnimator extends ViewAnimator
{
	
	private ViewGroup animationContainer;
	
	public CloneViewAnimator(
			ViewGroup animationContainer,
			View view,
			Animation animation,
			long duration, boolean fillAfter, boolean fillBefore)
	{
		super(view,animation,duration,fillAfter,fillBefore);
		this.animationContainer=animationContainer;
	}

	@Override
	public void onStart()
	{
		// The view is added before super.onStart() so it is already attached when startAnimation
		// runs on it.
		animationContainer.addView(view);
		super.onStart();
	}
	
	@Override
	public void onEnd()
	{
		super.onEnd();
	}

	@Override
	protected void onCancel(int canceledMode)
	{
		super.onCancel(canceledMode);
		animationContainer.removeView(view);
	}

}
