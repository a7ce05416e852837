/*
 * Turns a touch on a view into left or right swipe callbacks that subclasses override. Down
 * records where and when the touch began, and up compares against it to pick a click, a swipe or
 * nothing.
 */
package rs.dorbevia.brainster.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeDetector implements View.OnTouchListener {
	
    private final float MIN_DISTANCE;
    private final int VELOCITY;
    private final float MAX_OFF_PATH;
    
    private float downX;
    private float downY;
    private long timeDown;
    
    public SwipeDetector(Context context) {
    	ViewConfiguration vc = ViewConfiguration.get(context);
    	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    	// Minimum swipe distance is the scaled paging slop times display density, and vertical
    	// drift over twice that becomes a click.
    	MIN_DISTANCE = vc.getScaledPagingTouchSlop() * metrics.density;
    	VELOCITY = vc.getScaledMinimumFlingVelocity();
    	MAX_OFF_PATH = MIN_DISTANCE * 2;
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("onTouch", "ACTION_DOWN");
				timeDown = System.currentTimeMillis();
				downX = event.getX();
				downY = event.getY();
				// Returning true claims the gesture so the later up event reaches this listener.
				return true;
			case MotionEvent.ACTION_UP:
				long currentTime = System.currentTimeMillis();
				float upX = event.getX();
				float upY = event.getY();
				
				// downX minus upX is negative when the finger moved right, which selects
				// onLeftToRightSwipe.
				float deltaX = downX - upX;
				float deltaXAbs = Math.abs(deltaX);
				float deltaY = Math.abs(downY - upY);
				// The horizontal distance must also exceed VELOCITY pixels per second over
				// deltaTime: with VELOCITY 50 and 400 ms it must exceed 20 px.
				long deltaTime = currentTime - timeDown;
				
				if (deltaY > MAX_OFF_PATH) {
					return v.performClick();
				}
				
				// swipe horizontal?
				if (deltaXAbs > MIN_DISTANCE && deltaXAbs > ((deltaTime * VELOCITY) / 1000)) {
					// left or right
					if (deltaX < 0) {
						this.onLeftToRightSwipe();
						return true;
					}
					else if (deltaX > 0) {
						this.onRightToLeftSwipe();
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
		}
		
		return false;
	}

	public void onRightToLeftSwipe(){}
    public void onLeftToRightSwipe(){}

}
