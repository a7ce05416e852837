/*
 * A clickable layout showing one inflated text label, in the app's default font, whose text and
 * colour come from the same styleable that TextButton reads.
 */
package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;

public class SimpleTextButton extends RelativeLayout {
    protected TextView label;
    protected int background;

    public SimpleTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextButton, 0, 0);
        // Index 1 is the label and index 0 the text colour, which falls back to navy when absent.
        String buttonLabel = a.getString(1);
        int color = a.getColor(0, getResources().getColor(R.color.default_navy));
        a.recycle();

        View.inflate(context, R.layout.simple_text_button, this);
        label = (TextView) findViewById(R.id.button_label);
        label.setText(buttonLabel);
        label.setTypeface(((ApplicationService) context.getApplicationContext()).getDefaultFont());
        label.setTextColor(color);

        setClickable(true);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public CharSequence getText() {
        return label.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }


    public void setTextSize(float textSize) {
        // This size is in density-independent pixels, unlike the pixel sizes of the other buttons,
        // so 16 means 16dp.
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }
}
