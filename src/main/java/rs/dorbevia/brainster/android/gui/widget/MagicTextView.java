package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Text drawn twice: first as an outline in the stroke colour, then filled on top.
 */
public class MagicTextView extends FontTextView {
    private float strokeWidth;
    private int strokeColor;
    private boolean drawingStroke;

    public MagicTextView(Context context) {
        super(context);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    /**
     * The colour swaps in onDraw would otherwise schedule another draw each time.
     */
    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a width of zero or less, only the normal fill pass is drawn.
        if (strokeWidth > 0) {
            drawingStroke = true;
            // The fill colours are saved before setTextColor replaces them for the outline pass.
            ColorStateList fill = getTextColors();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            // The style goes back to FILL for the second pass. The stroke width stays set, but
            // FILL ignores it.
            paint.setStyle(Paint.Style.FILL);
            // Like the swap to the stroke colour, this setTextColor triggers invalidate(), which
            // drawingStroke suppresses.
            setTextColor(fill);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
