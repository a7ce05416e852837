/*
 * A DialogButton preset to the green inner background, frame-coloured text and a single text line,
 * with the drawable's padding cleared after it is set.
 */
package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.util.AttributeSet;

import rs.dorbevia.brainster.android.R;

public class DialogButtonGreen extends DialogButton {
    public DialogButtonGreen(Context context, AttributeSet attrs) {
        super(context, attrs);

        dialogButtonInner.setBackgroundResource(R.drawable.dialog_button_inner_green);
        dialogButtonInner.setPadding(0, 0, 0, 0);
        label.setTextColor(getContext().getResources().getColor(R.color.button_frame_color));

        label.setMaxLines(1);
    }
}
