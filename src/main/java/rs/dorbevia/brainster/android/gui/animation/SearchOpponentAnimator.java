/*
 * Scrolls two ScrollViews as an endless reel. Each tick computes the distance travelled at
 * constant speed, chooses a list by the position within a six-item cycle, and scrolls that list.
 * After slowDown(), the next tick switches to a constant deceleration chosen so that the total
 * distance ends on a cycle boundary. The animator then shows list2 at three items, notifies the
 * given listener and ends.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.View;
import android.widget.ScrollView;

import java.util.Timer;

public class SearchOpponentAnimator extends CountDownAnimator
{
	private static int Duration=20000000;//very long; the animation ends through slowDown()
	private static int Period=30;//screen scroll timer period
	
	private static double Speed = 12;

	private ScrollView list1, list2;
	private int itemHeight;
	
	private double speed; //pixels per second
	private double constantSpeedTime;
	private double decelerate;
	private double variableSpeedTime;
	
	private long targetVariableRoad;
	
	private boolean slowingDown = false;
	private boolean startSlowdown = false;
	private boolean ended = false;
	
	private EndAnimationListener onEnd;
	
	public SearchOpponentAnimator(Timer t, ScrollView list1, ScrollView list2, int itemHeight, int itemCount)
	{
		super(t, Duration, Period);
		this.itemHeight = itemHeight;
		// Speed is measured in pixels per second, at 12 item heights per second; an item height of
		// 40 gives 480 px/s.
		speed = (double)Speed * itemHeight;
		this.list1 = list1;
		this.list2 = list2;
	}
	
	private void startSlowingDown()
	{
		long fullConstantRoad = Math.round(constantSpeedTime * speed);
		long remainder = fullConstantRoad % (itemHeight * 6);
		// The decelerating distance brings the total to a multiple of six items. For example, with
		// an item height of 40 and a constant distance of 1000, the remainder is 40 and the target
		// is 440, so the total is 1440, which is six cycles of 240.
		targetVariableRoad = 12 * itemHeight - remainder;
		// From v² = 2ad, this is the deceleration that reaches zero speed exactly at
		// targetVariableRoad; 480 px/s over 440 px gives about 261.8 px/s².
		decelerate = speed * speed / (2L * targetVariableRoad);
	}
	
	@Override
	public void onTick(long milisLeft)
	{
		if(ended)
			return;
		
		// The duration minus the milliseconds left is the time elapsed since the start.
		long time = (Duration - milisLeft);
		double timeSec = (double)time / 1000D;
		if(startSlowdown)
		{
			constantSpeedTime = timeSec;
			startSlowingDown();
			startSlowdown = false;
			slowingDown = true;
		}
		
		if(slowingDown)
			variableSpeedTime = timeSec - constantSpeedTime;
		else
			constantSpeedTime = timeSec;
		
		long constantRoad = Math.round( constantSpeedTime * speed );
		// Uses s = vt − at²/2. Before slowing down, variableSpeedTime is still 0, so this part
		// contributes nothing.
		long variableRoad = Math.round( variableSpeedTime * speed - variableSpeedTime * variableSpeedTime * decelerate * 0.5D );
		long road = constantRoad + variableRoad;
		long position = road % (itemHeight * 6);
		// The upper half of the cycle is drawn with list2 and the lower half with list1, each
		// scrolled within three items. For example, position 160 with an item height of 40 is
		// above 120, so list2 scrolls to 40.
		if(position > itemHeight * 3)
		{
			list1.setVisibility(View.INVISIBLE);
			list2.setVisibility(View.VISIBLE);
			list2.scrollTo(0, (int)(position % (itemHeight * 3)));
		}
		else
		{
			list1.setVisibility(View.VISIBLE);
			list2.setVisibility(View.INVISIBLE);
			list1.scrollTo(0, (int)(position % (itemHeight * 3)));
		}
		
		//End
		if(slowingDown && (variableRoad>=targetVariableRoad || variableRoad<0) )
		{
			// The final frame is forced to list2 at three items, whatever the computed position.
			// The optional listener then fires before end().
			ended = true;
			list1.setVisibility(View.INVISIBLE);
			list2.setVisibility(View.VISIBLE);
			list2.scrollTo(0, itemHeight * 3);
			if(onEnd!=null)
				onEnd.onAnimationEnd(null);
			end();
		}
	}
	
	public void slowDown(EndAnimationListener onEnd)
	{
		this.onEnd = onEnd;
		// Only a flag is set here; the switch happens on the next tick, so constantSpeedTime takes
		// that tick's elapsed time.
		startSlowdown = true;
	}
	
	public void resetScroller()
	{
		// Returns the visible list to its resting scroll: list1 to the top, or list2 to three
		// items.
		if (list1.getVisibility() == View.VISIBLE)
			list1.scrollTo(0, 0);
		else if (list2.getVisibility() == View.VISIBLE)
			list2.scrollTo(0, itemHeight * 3);
	}
}
