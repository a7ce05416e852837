/*
 * A centred text view with navy text whose background marks it as default, red, blue or yellow.
 * The mark is kept in state so callers can read it back. It can also switch between one line and
 * two tightened, ellipsized lines, with an optional text size in pixels.
 */
package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import rs.dorbevia.brainster.android.R;

public class FieldTextView extends FontTextView {
    public static final int DEFAULT = 0;
    public static final int BLUE = 1;
    public static final int RED = 2;
    public static final int YELLOW = 3;
    public static final int OneLineMode = 0;
    public static final int TwoLinesMode = 1;

    /**
     * Holds OneLineMode or TwoLinesMode and is changed only by the two mode methods.
     */
    protected int lineMode = OneLineMode;
    /**
     * Holds DEFAULT, BLUE, RED or YELLOW, kept in step with the background by the mark methods.
     */
    protected int state = DEFAULT;

    public FieldTextView(Context context, AttributeSet set) {
        super(context, set);

        setTextColor(getResources().getColor(R.color.default_navy));
        setBackgroundResource(R.drawable.field_text_view_background);
        setGravity(Gravity.CENTER);
    }

    public FieldTextView(Context context) {
        super(context);

        setTextColor(getResources().getColor(R.color.default_navy));
        setBackgroundResource(R.drawable.field_text_view_background);
        setGravity(Gravity.CENTER);
    }

    public void markRed() {
        setBackgroundResource(R.drawable.field_text_view_background_red);
        state = RED;
    }

    public void markBlue() {
        setBackgroundResource(R.drawable.field_text_view_background_blue);
        state = BLUE;
    }

    public void markYellow() {
        setBackgroundResource(R.drawable.field_text_view_background_yellow);
        state = YELLOW;
    }

    public void markDefault() {
        setBackgroundResource(R.drawable.field_text_view_background);
        state = DEFAULT;
    }

    public void unMark() {
        markDefault();

    }

    /**
     * Does nothing; a mark is applied only through the coloured mark methods.
     */
    public void mark() {
    }

    public int getState() {
        return state;
    }

    public void setOneLineMode(int forceTextSize) {
        lineMode = OneLineMode;
        // Only line spacing and line count are reset here, while ellipsize and font padding keep
        // whatever setTwoLinesMode last set.
        setLineSpacing(0f, 1f);
        setMaxLines(1);
        // Zero keeps the current size; for example, 24 sets the size to 24 pixels.
        if (forceTextSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, forceTextSize);
        }
    }

    public void setTwoLinesMode(float forceTextSize) {
        lineMode = TwoLinesMode;
        setMaxLines(2);
        // The spacing multiplier of 0.7, together with dropped font padding, places the two lines
        // closer than normal.
        setLineSpacing(0f, 0.7f);
        setIncludeFontPadding(false);
        setEllipsize(TextUtils.TruncateAt.END);
        if (forceTextSize != 0f) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, forceTextSize);
        }
    }

    public int getLineMode() {
        return lineMode;
    }
}
