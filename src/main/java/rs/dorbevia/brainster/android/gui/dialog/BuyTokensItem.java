/*
 * Shows one row of a token shop: a background strip, a label, an icon, and a buy button that can
 * be swapped for a progress spinner while a purchase loads. Callers must run initViews with the
 * row's size first, because it looks up every child view and sizes each one as a fraction of that
 * size. Every other method relies on those fields. Only the constructor that takes attributes
 * inflates the layout.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.DialogButtonGreen;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class BuyTokensItem extends RelativeLayout {
    private View backgroundImage;
    protected DialogButtonGreen buyBtn;
    protected FontTextView label;
    private ImageView icon;
    private ProgressBar loadingProgress;

    public BuyTokensItem(Context context) {
        super(context);
    }

    public BuyTokensItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.buy_tokens_item, this);

    }

    /**
     * Example: width 1000 and height 80 give a 600 px background, a 50 px button with 17 px text,
     * a 300 px label with 22 px text and a 250 px icon.
     */
    public void initViews(int width, int height) {
        backgroundImage = findViewById(R.id.item_background_image);
        buyBtn = findViewById(R.id.item_btn);
        label = findViewById(R.id.item_label);
        icon = findViewById(R.id.item_icon);
        loadingProgress = findViewById(R.id.item_progress);


        backgroundImage.getLayoutParams().width = (int) (width * 3f / 5f);
        buyBtn.getLayoutParams().height = buyBtn.getLayoutParams().height = (int) (height * 5f / 8f);// Set buyBtn height
        buyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height / 4.5f));
        label.getLayoutParams().width = (int) (width * 3f / 10f);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height / 3.5f));
        icon.getLayoutParams().width = (int) (width / 4f);
        // Matches the spinner's height to the button's, so swapping the two keeps the row's
        // height.
        loadingProgress.getLayoutParams().height = buyBtn.getLayoutParams().height;
    }

    public void setValues(String labelText, String buttonText, int iconRes) {
        label.setText(labelText);
        buyBtn.setText(buttonText);
        icon.setImageResource(iconRes);
    }

    /**
     * Unlike the three-argument form, this also attaches the click listener and re-enables the
     * button.
     */
    public void setValues(String labelText, String buttonText, int iconResource, OnClickListener listener) {
        label.setText(labelText);
        buyBtn.setText(buttonText);
        icon.setImageResource(iconResource);
        buyBtn.setOnClickListener(listener);
        buyBtn.setEnabled(true);
    }

    public void setBackgroundImage(int backgroundResource) {
        backgroundImage.setBackgroundResource(backgroundResource);
    }

    public void setBuyButtonBlue() {
        buyBtn.setBlue();
    }

    public void setBuyBtnGreen() {
        buyBtn.revertGreenColor();
    }

    public void setButtonEnabled(boolean isActivated) {
        buyBtn.setEnabled(isActivated);
    }

    public void setSmallText() {
        // Sizes the text at a quarter of the button's own height. For an 80 px row the button is
        // 50 px tall, giving 12 px text instead of 17.
        buyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (buyBtn.getLayoutParams().height / 4f));
    }

    public void setLabelColor(int color) {
        // Takes a colour resource id and resolves it through the context.
        label.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void showButtonLoading() {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        buyBtn.setVisibility(INVISIBLE);
        loadingProgress.setVisibility(VISIBLE);

    }

    public void hideLoadingAndShowButton() {
        loadingProgress.setVisibility(INVISIBLE);
        buyBtn.setVisibility(VISIBLE);
    }

    public void setLargeStyleText() {
        // Uses this row's own layout params, so they must already be set. The maths is integer: a
        // height of 80 gives 32 px text.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLayoutParams().height * 2 / 5);
        label.setGravity(Gravity.CENTER);
    }

    public void setSmallIconImage() {
        // For example, an 80 px row gives a 48 px tall icon.
        icon.getLayoutParams().height = getLayoutParams().height * 3 / 5;

    }

    public void setIconImage(int resId) {
        icon.setImageResource(resId);
    }


}
