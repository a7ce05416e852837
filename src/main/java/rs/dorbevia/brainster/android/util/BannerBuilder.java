/*
 * Builds image banners that open a web link when tapped. getImagePopup wraps the image and a
 * top-right close button in a black full-size layout inside a PopupWindow of the given size, which
 * showPopup then centers over a view; setImageBanner fills an existing layout in place. In both,
 * the default resource shows first and Picasso loads imageLink into the same view, and each banner
 * records tracker actions when built and when tapped.
 */
package rs.dorbevia.brainster.android.util;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;

public class BannerBuilder {


    public static PopupWindow getImagePopup(final BaseActivity activity, int width, int height, final String browserLink, String imageLink, int defaultImg,
                                            int closeBtnImg, int closeBtnWidth, int closeBtnHeight, int closeBtnMargin, final String label) {

        RelativeLayout view = new RelativeLayout(activity);

        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(activity.getResources().getColor(R.color.default_black));
        view.setClickable(true);

        ImageView bannerImg = new ImageView(activity);
        bannerImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bannerImg.setImageResource(defaultImg);
        bannerImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Loads asynchronously and replaces the default image once the remote image arrives.
        Picasso.with(activity)
                .load(imageLink)
                .into(bannerImg);

        view.addView(bannerImg);

        final ImageView closeBtn = new ImageView(activity);

        RelativeLayout.LayoutParams closeBtnLayoutParams = new RelativeLayout.LayoutParams(closeBtnWidth, closeBtnHeight);
        closeBtnLayoutParams.setMargins(closeBtnMargin, closeBtnMargin, closeBtnMargin, closeBtnMargin);
        // The close button sits in the top-right corner with the same margin on all four sides.
        closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        closeBtn.setLayoutParams(closeBtnLayoutParams);
        closeBtn.setImageResource(closeBtnImg);
        view.addView(closeBtn);

        ApplicationService app = (ApplicationService) activity.getApplication(); // TODO refactor
        app.getTracker().trackAction("banner_show");

        // The popup's size comes from width and height, not from the MATCH_PARENT params set on
        // its content.
        final PopupWindow popup = new PopupWindow(view, width, height);

        // A tap anywhere on the content opens the link in a viewing app, tracks banner_click and
        // dismisses; taps on the close button are handled by its own listener and only dismiss.
        popup.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserLink));
                activity.startActivity(browserIntent);

                ApplicationService app = (ApplicationService) activity.getApplication(); // TODO refactor
                app.getTracker().trackAction("banner_click");

                popup.dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });


        return popup;

    }

    public static void setImageBanner(final BaseActivity activity, final RelativeLayout view, final String browserLink, String imageLink, int defaultImg, final String label) {

        // Clearing first means a repeated call replaces the previous banner instead of stacking
        // images.
        view.removeAllViews();
        view.setClickable(true);
        ImageView bannerImg = new ImageView(activity);
        bannerImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bannerImg.setImageResource(defaultImg);
        // FIT_END keeps the whole image visible and aligns it to the bottom-right of the layout.
        bannerImg.setScaleType(ImageView.ScaleType.FIT_END);

        Picasso.with(activity)
                .load(imageLink)
                .into(bannerImg);

        view.addView(bannerImg);

        ApplicationService app = (ApplicationService) activity.getApplication(); // TODO refactor
        app.getTracker().trackAction("banner_bottom_click");

        // Unlike the popup, this banner has no close button and stays in place after a tap.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserLink));
                activity.startActivity(browserIntent);

                ApplicationService app = (ApplicationService) activity.getApplication(); // TODO refactor
                app.getTracker().trackAction("banner_bottom_click");
            }
        });

    }

    /**
     * Centered with no offset; the view only supplies the window the popup attaches to.
     */
    public static void showPopup(PopupWindow popup, View view) {
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

}
