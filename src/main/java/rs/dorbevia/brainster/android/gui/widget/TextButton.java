/*
 * A game button drawn as a centred text view in the app's default font. setEnabled restores the
 * normal background, zero padding and the DEFAULT state, with blue text when disabled and navy
 * text when enabled. Each mark method first disables the button through setEnabled and only then
 * sets its own background, colour and state, which setEnabled would otherwise overwrite. Line-mode
 * methods switch between one line and two tightened, ellipsized lines.
 */
package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;

public class TextButton extends FontTextView {
    public static final int DEFAULT = 0;
    public static final int BLUE = 1;
    public static final int RED = 2;
    public static final int YELLOW = 3;
    public static final int DISABLE_INTENSE = 4;

    public static final int OneLineMode = 0;
    public static final int TwoLinesMode = 1;

    protected int lineMode = OneLineMode;
    /**
     * One of the five state constants; markFalse leaves it at DEFAULT even though its background
     * differs.
     */
    protected int state = DEFAULT;

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor the attributes, layout params, background and font are all skipped.
        if (isInEditMode()) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextButton, 0, 0);
        String buttonLabel = a.getString(1);
        a.recycle();

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);

        setBackgroundResource(R.drawable.game_button_normal);
        setText(buttonLabel);
        setTypeface(((ApplicationService) context.getApplicationContext()).getDefaultFont());

        setClickable(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        setBackgroundResource(R.drawable.game_button_normal);
        // Padding is zeroed after the background because a drawable with padding pads its view.
        setPadding(0, 0, 0, 0);
        state = DEFAULT;

        if (!enabled) {
            setTextColor(getResources().getColor(R.color.corfu_blue));
        } else {
            setTextColor(getResources().getColor(R.color.default_navy));
        }
    }

    public void markDiabledIntense() {
        // setEnabled has to run first, because it resets background, padding, text colour and
        // state, which the next lines then replace.
        setEnabled(false);
        setBackgroundResource(R.drawable.game_button_disable_intense);
        setPadding(0, 0, 0, 0);
        setTextColor(getResources().getColor(R.color.default_navy));
        state = DISABLE_INTENSE;
    }

    public void markRed() {
        setEnabled(false);
        setBackgroundResource(R.drawable.game_button_red);
        setPadding(0, 0, 0, 0);
        // 0xffffffff is opaque white in ARGB.
        setTextColor(0xffffffff);
        state = RED;
    }

    public void markBlue() {
        setEnabled(false);
        setBackgroundResource(R.drawable.game_button_blue);
        setPadding(0, 0, 0, 0);
        setTextColor(0xffffffff);
        state = BLUE;
    }

    public void markYellow() {
        setEnabled(false);
        setBackgroundResource(R.drawable.game_button_yellow);
        setPadding(0, 0, 0, 0);
        setTextColor(getResources().getColor(R.color.default_navy));
        state = YELLOW;
    }

    public void markFalse() {
        setEnabled(false);
        setBackgroundResource(R.drawable.game_button_disabled);
        setPadding(0, 0, 0, 0);
        setTextColor(getResources().getColor(R.color.default_navy));
        state = DEFAULT;
    }

    public int getState() {
        return state;
    }

    public void setOneLineMode(int forceTextSize) {
        lineMode = OneLineMode;
        // Only spacing and line count are reset here, while ellipsize and font padding keep
        // whatever setTwoLinesMode last set.
        setLineSpacing(0f, 1f);
        setMaxLines(1);
        // Zero keeps the current size; otherwise the value is a pixel size, so 30 sets 30px.
        if (forceTextSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, forceTextSize);
        }
    }

    public void setTwoLinesMode(float forceTextSize) {
        lineMode = TwoLinesMode;
        setMaxLines(2);
        // A spacing multiplier of 0.7 with font padding dropped places the two lines closer than
        // normal.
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
