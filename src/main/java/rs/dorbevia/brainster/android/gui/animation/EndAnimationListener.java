/*
 * Listener adapter for callers that only need the end event: the start and repeat callbacks are
 * final no-ops, so a subclass supplies only onAnimationEnd.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public abstract class EndAnimationListener implements AnimationListener
{
	abstract public void onAnimationEnd(Animation animation);
	public final void onAnimationRepeat(Animation animation) {}
	public final void onAnimationStart(Animation animation) {}
}
