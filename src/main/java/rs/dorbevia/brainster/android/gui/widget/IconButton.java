/*
 * A clickable frame around an inner image and an icon, built from one of two layouts chosen by an
 * XML flag. Clicks and enabled state go to both the outer layout and the inner image, so either
 * area reacts the same way.
 */
package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;

public class IconButton extends RelativeLayout {
    protected ImageView iconImage;
    protected ImageView innerBtn;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconButton, 0, 0);
        // Index 1 is the icon drawable, where 0 means none; index 0 selects the buttonless layout
        // and defaults to false.
        int iconResId = a.getResourceId(1, 0);
        boolean buttonless = a.getBoolean(0, false);
        a.recycle();

        View.inflate(context, buttonless ? R.layout.icon_button_buttonless : R.layout.icon_button, this);
        iconImage = (ImageView) findViewById(R.id.icon_image);
        iconImage.setImageResource(iconResId);

        innerBtn = (ImageView) findViewById(R.id.inner_btn);

        setClickable(true);
        innerBtn.setClickable(true);
    }

    /**
     * This constructor inflates the framed layout with no icon, as when no attributes are given.
     */
    public IconButton(Context context) {
        this(context, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        innerBtn.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The inner image is clickable and takes touches over its own area, so it needs the same
        // listener for those clicks to arrive.
        innerBtn.setOnClickListener(l);
    }
}
