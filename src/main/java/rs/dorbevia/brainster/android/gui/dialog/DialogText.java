/*
 * Shows a titled dialog whose body is a single text view; the text can be set from a string or a
 * resource id, and two methods switch its size between large and small pixel dimensions.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.util.TypedValue;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class DialogText extends DialogBasic {

    /**
     * Field initializers run after the superclass constructor, which receives the dialog_text
     * layout, so the lookup happens once that content exists.
     */
    private FontTextView textView = (FontTextView) getDialogContent().findViewById(R.id.dialog_info_text);

    public DialogText(BaseActivity parent, String titleText) {
        super(parent, R.layout.dialog_text);

        setTitle(titleText);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int textId) {
        textView.setText(parent.getResources().getString(textId));
    }

    public void setLargeTextSize() {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) parent.getResources().getDimension(R.dimen.dialog_large_text_size));
    }

    public void setSmallTextSize() {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) parent.getResources().getDimension(R.dimen.dialog_small_text_size));
    }
}
