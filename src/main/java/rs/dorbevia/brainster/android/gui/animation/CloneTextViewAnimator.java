/*
 * Animates a clone of a TextView, built by CloneViewTool with the given background resource.
 * CloneViewAnimator adds the clone to the animation container in onStart and removes it on cancel.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import rs.dorbevia.brainster.android.util.CloneViewTool;

public class CloneTextViewAnimator extends CloneViewAnimator
{
	public CloneTextViewAnimator(ViewGroup animationContainer,
								 TextView view,
								 int backgroundResource,
								 Animation animation, long duration, boolean fillAfter, boolean fillBefore)
	{
		super(animationContainer,
				CloneViewTool.getClonedTextView(view,backgroundResource),
				animation,
				duration,
				fillAfter,
				fillBefore
		);
	}
}
