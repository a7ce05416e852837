package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import rs.dorbevia.brainster.android.ApplicationService;

/**
 * TextView in the app's default font; a null font (or the layout editor) keeps the default one.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        setDefaultFont(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultFont(context);
    }

    private void setDefaultFont(Context context) {
        // In the layout editor the application context is not an ApplicationService, so the cast
        // here would fail.
        if (!isInEditMode()) {
            setTypeface(((ApplicationService) context.getApplicationContext()).getDefaultFont());
        }
    }

    /**
     * The size is in pixels, unlike setTextSize(float), which takes sp.
     */
    public void updateTextSize(float px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}
