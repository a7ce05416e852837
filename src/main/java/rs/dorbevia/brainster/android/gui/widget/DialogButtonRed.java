/*
 * A DialogButton preset to the red inner background and white text, with the drawable's padding
 * cleared after it is set.
 */
package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.util.AttributeSet;

import rs.dorbevia.brainster.android.R;

public class DialogButtonRed extends DialogButton {
    public DialogButtonRed(Context context, AttributeSet attrs) {
        super(context, attrs);

        dialogButtonInner.setBackgroundResource(R.drawable.dialog_button_inner_red);
        dialogButtonInner.setPadding(0, 0, 0, 0);
        label.setTextColor(getContext().getResources().getColor(R.color.default_white));
    }
}
