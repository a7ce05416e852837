/*
 * Animates an ImageView inside a separate container. The first constructor builds a clone through
 * CloneViewTool before passing it up, and CloneViewAnimator adds that view to the container when
 * the animation starts.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import rs.dorbevia.brainster.android.util.CloneViewTool;

public class CloneImageViewAnimator extends CloneViewAnimator
{
	public CloneImageViewAnimator(ViewGroup animationContainer,
								  ImageView view,
								  Animation animation, long duration, boolean fillAfter, boolean fillBefore)
	{
		super(animationContainer,
				CloneViewTool.getClonedImageView(view),
				animation,
				duration,
				fillAfter,
				fillBefore
		);
	}

	/**
	 * The noEffect flag is not used; this variant animates the given view itself instead of a
	 * clone.
	 */
	public CloneImageViewAnimator(boolean noEffect,
									 ViewGroup animationContainer,
									 ImageView view,
									 Animation animation,
									 long duration, boolean fillAfter, boolean fillBefore)
	{
		super(animationContainer,
				view,
				animation,
				duration,fillAfter,fillBefore
		);
	}
}
