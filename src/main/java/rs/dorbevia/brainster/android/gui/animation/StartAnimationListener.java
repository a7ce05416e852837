/*
 * Listener adapter for callers that only need the start event: the end and repeat callbacks are
 * final no-ops, leaving onAnimationStart to the subclass.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public abstract class StartAnimationListener implements AnimationListener
{
	public final void onAnimationEnd(Animation animation) {}
	abstract public void onAnimationStart(Animation animation);
	public final void onAnimationRepeat(Animation animation) {}
}
