/*
 * Counts a TextView's number from a start value to a target over the given length. It ticks every
 * 50 ms and writes the linearly interpolated value, rounded to a whole number.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.widget.TextView;

import java.util.Timer;

public class SemaphorePointsCountUpAnimator extends CountDownAnimator
{
	private TextView label;
	private int startValue, targetValue;
	
	public SemaphorePointsCountUpAnimator(Timer t, TextView label, int startValue, int targetValue, long length)
	{
		super(t, length, 50);
		this.label = label;
		this.startValue = startValue;
		this.targetValue = targetValue;
	}

	@Override
	public void onTick(long milis)
	{
		int dif = targetValue - startValue;
		// For example, a duration of 1000 with 250 ms left gives 0.75, so counting from 0 to 100
		// shows 75.
		double timePassedPercent = (double)(duration-milis) / (double)duration;
		double newValue = (double)startValue + (double)dif * timePassedPercent;
		label.setText("" + Math.round(newValue));
	}
	
	public void setTargetValue(int targetValue)
	{
		this.targetValue = targetValue;
	}
}
