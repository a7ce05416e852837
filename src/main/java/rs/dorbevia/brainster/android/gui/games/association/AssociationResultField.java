/*
 * A text view for one answer slot of an association board that switches between disabled, enabled,
 * editing, yellow, blue and red looks by swapping background drawables and text colors.
 * currentState records the drawable id of the last look set by a mark method other than
 * markEditing, so getState lets other code reuse that look. Once a blue, red or engine answer sets
 * the resolved flag, the yellow, disabled, enabled and prepare methods return early, so a solved
 * field keeps its final look. The line mode methods set one- or two-line layout and text size.
 */
package rs.dorbevia.brainster.android.gui.games.association;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class AssociationResultField extends FontTextView {

    /**
     * State constants are drawable resource ids, so a value from getState can be passed directly
     * to setBackgroundResource.
     */
    public static final int EditingState = R.drawable.association_btn_pressed;
    public static final int DisabledState = R.drawable.association_btn_disabled;
    public static final int BlueState = R.drawable.association_btn_blue;
    public static final int RedState = R.drawable.association_btn_red;
    public static final int YellowState = R.drawable.association_btn_yellow;
    public static final int EnabledState = R.drawable.association_btn_enabled;
    public static final int EnabledStateColor = R.color.default_navy;
    public static final int DisabledStateColor = R.color.default_white;

    public static final int OneLineMode = 0;
    public static final int TwoLinesMode = 1;

    private boolean resolved = false;
    protected int lineMode = OneLineMode;
    /**
     * Starts as DisabledState to match the disabled background the constructor sets.
     */
    private int currentState = DisabledState;

    public AssociationResultField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(getResources().getColor(R.color.default_navy));
        setBackgroundResource(R.drawable.association_btn_disabled);
        setGravity(Gravity.CENTER);
        // Keeps text on one line by default; setTwoLinesMode turns this off so the text can wrap.
        setHorizontallyScrolling(true);
    }

    private void markResolved() {
        resolved = true;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void markYellow() {
        if (isResolved()) {
            return;
        }
        setBackgroundResource(R.drawable.association_btn_yellow);
        // Padding is reset after each background change because a new background drawable can
        // bring its own padding.
        setPadding(0, 0, 0, 0);
        setTextColor(getResources().getColor(R.color.default_navy));
        setEnabled(false);
        currentState = YellowState;
    }

    public void markDisabled() {
        if (isResolved()) {
            return;
        }
        setBackgroundResource(R.drawable.association_btn_disabled);
        setPadding(0, 0, 0, 0);
        setTextColor(getResources().getColor(R.color.default_navy));
        setEnabled(false);
        currentState = DisabledState;
    }

    public void markEnabled() {
        if (isResolved()) {
            return;
        }
        setBackgroundResource(R.drawable.association_btn_enabled);
        setPadding(0, 0, 0, 0);
        setTextColor(getResources().getColor(R.color.default_navy));
        setEnabled(true);
        currentState = EnabledState;
    }

    public void prepareForEditing(boolean open) {
        if (isResolved()) {
            return;
        }
        if (open) {
            markEnabled();
        } else {
            markDisabled();
        }
    }

    /**
     * Sets neither currentState, the enabled flag, nor the resolved check, so getState still
     * reports the previous look.
     */
    public void markEditing() {
        setBackgroundResource(R.drawable.association_btn_pressed);
        setPadding(0, 0, 0, 0);
        setTextColor(getResources().getColor(R.color.default_navy));
    }

    /**
     * Shows the wrong answer in the pressed, editing look.
     */
    public void markAsFalse(String msg) {
        markEditing();
        setText(msg);
    }

    public void markAsBlueAnswered(String msg) {
        setText(msg);
        setBackgroundResource(R.drawable.association_btn_blue);
        setPadding(0, 0, 0, 0);
        setTextColor(0xFFFFFFFF); // white
        setEnabled(false);
        markResolved();
        currentState = BlueState;
    }

    public void markAsRedAnswered(String msg) {
        setText(msg);
        setBackgroundResource(R.drawable.association_btn_red);
        setPadding(0, 0, 0, 0);
        setTextColor(0xFFFFFFFF); // white
        setEnabled(false);
        markResolved();
        currentState = RedState;
    }

    /**
     * Marks answer as resolved by engine, and highlights it with yellow color.
     *
     * @param msg answer to be displayed
     */
    public void markAsEngineResolved(String msg) {
        setText(msg);
        // markYellow must run before markResolved, because markYellow returns early on a resolved
        // field and the yellow background would never be applied.
        markYellow();
        setTextColor(getResources().getColor(R.color.default_navy));
        markResolved();
    }


    /**
     * scrollerWidth is used as a text size in pixels; zero keeps the current size. A multiplier of
     * 1 restores normal line spacing after two-line mode.
     */
    public void setOneLineMode(int scrollerWidth) {
        lineMode = OneLineMode;
        setLineSpacing(0, 1f);
        setMaxLines(1);
        if (scrollerWidth != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, scrollerWidth);
        }
    }

    public void setTwoLinesMode(float scrollerWidth) {
        lineMode = TwoLinesMode;
        setHorizontallyScrolling(false);
        setMaxLines(2);
        // A 0.7 multiplier pulls the two lines closer together, and longer text is cut off with an
        // ellipsis at the end of the second line.
        setLineSpacing(0, 0.7f);
        setEllipsize(TextUtils.TruncateAt.END);

        setIncludeFontPadding(false);
        if (scrollerWidth != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, scrollerWidth);
        }
    }

    /**
     * Returns OneLineMode (0) or TwoLinesMode (1).
     */
    public int getLineMode() {
        return lineMode;
    }

    public int getState() {
        return currentState;
    }
}
