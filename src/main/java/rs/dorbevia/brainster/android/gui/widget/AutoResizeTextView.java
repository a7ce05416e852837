/*
 * Recomputes the text size whenever the text, the size set or the view size changes, trying
 * candidate sizes in a StaticLayout built with a copy of the paint.
 */
package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text from the size set, one pixel at a time down to MIN_TEXT_SIZE,
 * until the text fits inside its padding.
 */
public class AutoResizeTextView extends TextView {
    private static final float MIN_TEXT_SIZE = 8f;

    /**
     * In pixels; the largest size fitText may use.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The new size becomes the ceiling before the text is fitted.
        maxTextSize = getTextSize();
        fitText(getWidth(), getHeight());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w, h);
    }

    private void fitText(int viewWidth, int viewHeight) {
        int width = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = viewHeight - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Called from TextView's own constructor too, before maxTextSize is set and before layout.
        if (width <= 0 || height <= 0 || maxTextSize == 0) {
            return;
        }
        // A copy, so measuring does not change the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Example: from 40px it tries 40, 39 and so on down to 9, stopping at the first size that
        // fits; if none fits, 8 is applied without being checked.
        while (size > MIN_TEXT_SIZE && !fits(paint, size, width, height)) {
            size--;
        }
        // Calls super, so the shrunk size does not become the new maximum.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        StaticLayout layout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        // The text must fit both the height and the line limit.
        return layout.getHeight() <= height && layout.getLineCount() <= getMaxLines();
    }
}
