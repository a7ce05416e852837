/*
 * Creates detached copies of image and text views, sized and placed through RelativeLayout
 * margins, so a copy added to a RelativeLayout can sit over the original and be animated. Each
 * copy gets a fresh id from a shared counter, and callers add it to a parent themselves.
 */
package rs.dorbevia.brainster.android.util;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Used mostly for animating button press by cloning views and then performing animation on clone
 * clones are placed in correct position by reading actual position of original views.
 */
public class CloneViewTool {

    /**
     * Shared counter that is never reset, so ids run 800, 801, 802 across all clones in the
     * process.
     */
    private static int id = 0;

    public static ImageView getClonedImageView(ImageView imgView) {

        ImageView newImg = new ImageView(imgView.getContext());
        newImg.setImageDrawable(imgView.getDrawable());
        newImg.setLayoutParams(getLayoutParams(imgView.getWidth(), imgView.getHeight(), Locator.getLocation(imgView)));
        newImg.setId(id++ + 800);
        return newImg;

    }

    public static ImageView getClonedImageView(ImageView imgView, int x, int y, int width, int height) {

        ImageView newImg = new ImageView(imgView.getContext());
        // mutate stops this drawable sharing state with other drawables loaded from the same
        // resource.
        newImg.setImageDrawable(imgView.getDrawable().mutate());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // Placement comes from the explicit x and y as left and top margins.
        layoutParams.setMargins(x, y, 0, 0);
        newImg.setLayoutParams(layoutParams);
        newImg.setId(id++ + 800);

        return newImg;

    }

    public static TextView getClonedTextView(TextView tv, int backgroundId) {
        TextView newTv = new TextView(tv.getContext());
        newTv.setBackgroundResource(backgroundId);
        newTv.setLayoutParams(getLayoutParams(tv.getWidth(), tv.getHeight(), Locator.getLocation(tv)));
        newTv.setText(tv.getText());
        newTv.setGravity(tv.getGravity());
        newTv.setTypeface(tv.getTypeface());
        // getTextSize returns pixels, so the size is applied to the clone in pixel units.
        newTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize());

        return newTv;
    }

    private static RelativeLayout.LayoutParams getLayoutParams(int width, int height, int[] location) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // A view not yet measured reports 0 by 0, so the copy falls back to 48 by 48 pixels.
        if (width + height == 0)
            layoutParams = new RelativeLayout.LayoutParams(48, 48);
        // Location margins are used only when the product of x and y is positive; e.g. (0, 150)
        // gives 0, so the copy is placed at 200, 200 instead.
        if (location[0] * location[1] > 0)
            layoutParams.setMargins(location[0], location[1], 0, 0);
        else
            layoutParams.setMargins(200, 200, 0, 0);
        return layoutParams;
    }

}
