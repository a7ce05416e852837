package rs.dorbevia.brainster.android.gui.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view by pixel deltas along a quadratic Bezier curve from (fromX, fromY) to (toX, toY),
 * bent towards the control point (controlX, controlY).
 */
public class BezierTranslateAnimation extends Animation {
	private final float fromX, toX, fromY, toY, controlX, controlY;

	public BezierTranslateAnimation(float fromX, float toX, float fromY, float toY, float controlX, float controlY) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.controlX = controlX;
		this.controlY = controlY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float u = 1 - interpolatedTime;
		// These are the quadratic Bezier weights, and they always sum to 1. At t = 0.5 they are
		// 0.25, 0.5 and 0.25, so the midpoint is (from + 2 * control + to) / 4 and the curve never
		// reaches the control point itself.
		float a = u * u, b = 2 * u * interpolatedTime, c = interpolatedTime * interpolatedTime;
		// setTranslate replaces the whole matrix, so this animation carries only the translation.
		t.getMatrix().setTranslate(a * fromX + b * controlX + c * toX, a * fromY + b * controlY + c * toY);
	}
}
