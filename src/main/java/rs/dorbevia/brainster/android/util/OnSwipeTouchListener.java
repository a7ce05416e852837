package rs.dorbevia.brainster.android.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Reports horizontal flings as onSwipeLeft/onSwipeRight. onTouch returns true only for the event
 * that ends a swipe, so callers intercepting with it leave taps and scrolls to their children.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private final GestureDetector gestureDetector;
	private final int minDistance;
	private final int minVelocity;

	public OnSwipeTouchListener(Context context) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		// The minimum distance is the platform's paging slop in device pixels, and the velocity
		// threshold is its minimum fling velocity.
		minDistance = vc.getScaledPagingTouchSlop();
		minVelocity = vc.getScaledMinimumFlingVelocity();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float deltaX = e2.getX() - e1.getX();
				float deltaY = e2.getY() - e1.getY();
				// A swipe must be mostly horizontal, longer than the slop and faster than the
				// minimum velocity. All three comparisons are strict.
				if (Math.abs(deltaX) <= Math.abs(deltaY) || Math.abs(deltaX) <= minDistance
						|| Math.abs(velocityX) <= minVelocity) {
					return false;
				}
				// A negative deltaX means the finger moved left.
				if (deltaX < 0) {
					onSwipeLeft();
				} else {
					onSwipeRight();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * No-op hooks; subclasses override to react to swipes.
	 */
	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}
}
