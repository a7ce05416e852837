/*
 * A clickable layout with an inflated label and icon, configured from XML attributes and drawn in
 * the app's default font outside the layout editor. setRed and setYellow recolour the inner
 * container, which they look up by id on each call. setYellow also clears that container's padding
 * and turns the label navy.
 */
package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;

public class TextIconButton extends RelativeLayout {
    private TextView label;
    private ImageView iconImage;

    public TextIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indices: 3 is the label, 2 the icon resource (0 if absent), 0 the text colour (black if
        // absent), and 1 the text size.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextIconButton, 0, 0);
        String labelText = a.getString(3);
        int iconResId = a.getResourceId(2, 0);
        int textColor = a.getColor(0, Color.BLACK);
        // getDimension returns pixels, so the size is applied in pixels below; without the
        // attribute it falls back to the font_size_normal dimension.
        float px = a.getDimension(1, getResources().getDimension(R.dimen.font_size_normal));
        a.recycle();

        View.inflate(context, R.layout.text_icon_button, this);
        label = (TextView) findViewById(R.id.button_label);
        label.setText(labelText);
        label.setTextColor(textColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        iconImage = (ImageView) findViewById(R.id.button_icon);
        iconImage.setImageResource(iconResId);

        if (!isInEditMode()) {
            label.setTypeface(((ApplicationService) context.getApplicationContext()).getDefaultFont());
        }

        setClickable(true);
    }

    public TextIconButton(Context context) {
        super(context, null);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setRed() {
        // The inner container is found anew on each call rather than kept in a field.
        LinearLayout inner = (LinearLayout) findViewById(R.id.inner_button);
        inner.setBackgroundResource(R.drawable.dialog_button_inner_red);
    }

    public void setYellow() {
        LinearLayout inner = (LinearLayout) findViewById(R.id.inner_button);
        inner.setBackgroundResource(R.drawable.dialog_button_inner);
        inner.setPadding(0, 0, 0, 0);
        label.setTextColor(getResources().getColor(R.color.default_navy));
    }
}
