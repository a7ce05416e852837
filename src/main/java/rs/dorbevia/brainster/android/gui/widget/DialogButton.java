/*
 * Builds a compound button from an inflated layout that holds a background image and a text label,
 * and forwards text, size, colour, background and enabled state to those two children. Recolouring
 * means swapping the inner image's drawable. A dialog can register itself here so the button can
 * close it.
 */
package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.dialog.DialogBasic;

public class DialogButton extends RelativeLayout {
    protected ImageView dialogButtonInner;
    protected TextView  label;
    protected DialogBasic parentDialog;

    public DialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the DialogButton styleable is the label, which is null when the attribute is
        // absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DialogButton, 0, 0);
        String labelText = a.getString(0);
        a.recycle();

        // Inflating with this as the root attaches the layout's views to this button, so the
        // findViewById calls below find them.
        View.inflate(context, R.layout.dialog_button_normal, this);
        dialogButtonInner = (ImageView) findViewById(R.id.dialog_button_background);
        label = (TextView) findViewById(R.id.dialog_button_text);
        label.setText(labelText);

        if (!isInEditMode()) {
            label.setTypeface(((ApplicationService) context.getApplicationContext()).getDefaultFont());
        }

        setClickable(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner image gets the state as well, so a state-list drawable on it can show the
        // disabled look.
        dialogButtonInner.setEnabled(enabled);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setTextSize(int unit, float size) {
        label.setTextSize(unit, size);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The drawable goes to the inner image, not to this layout, so the outer layout keeps its
        // own background.
        dialogButtonInner.setBackgroundResource(resid);
    }

    public void setParentDialog(DialogBasic parentDialog) {
        this.parentDialog = parentDialog;
    }


    /**
     * OVERRIDE MODES
     */

    public void setBlue() {
        dialogButtonInner.setBackgroundResource(R.drawable.dialog_button_inner_blue);
        // A background drawable with padding pads its view, so the padding is zeroed after the
        // drawable is set.
        dialogButtonInner.setPadding(0, 0, 0, 0);
        label.setTextColor(getContext().getResources().getColor(R.color.button_frame_color));
    }

    public void revertGreenColor() {
        dialogButtonInner.setBackgroundResource(R.drawable.dialog_button_inner_green);
        dialogButtonInner.setPadding(0, 0, 0, 0);
        label.setTextColor(getContext().getResources().getColor(R.color.button_frame_color));
    }

    public void closeParentDialog() {
        // Does nothing until setParentDialog has supplied a dialog.
        if (parentDialog == null) {
            return;
        }
        parentDialog.close();
    }
}
