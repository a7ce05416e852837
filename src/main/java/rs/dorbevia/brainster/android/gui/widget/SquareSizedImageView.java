/*
 * Forces a square shape after normal measuring.
 */
package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height always equals its measured width.
 */
public class SquareSizedImageView extends ImageView {

    public SquareSizedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured height with the width from super's pass: measured at 120 wide it
        // becomes 120 by 120, whatever the height spec.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
