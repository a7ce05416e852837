/*
 * Builds a login dialog from a caller-supplied layout with three sign-in buttons, each passing a
 * fixed number to the lobby activity's logOut. Only one of the Google and Amazon buttons is made
 * visible, chosen from the app's store value, while the Facebook button's visibility is left to
 * the layout. The text and top image are set afterwards through fresh lookups on the inflated
 * content.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class DialogLogin extends DialogBasic {

    private RelativeLayout facebookBtn, googleBtn, amazonBtn;

    public DialogLogin(final LobbyActivity activity, int layoutId) {
        super(activity, layoutId);

        facebookBtn = (RelativeLayout) dialogContent.findViewById(R.id.login_facebook_btn);
        googleBtn = (RelativeLayout) dialogContent.findViewById(R.id.login_google_btn);
        amazonBtn = (RelativeLayout) dialogContent.findViewById(R.id.login_amazon_btn);

        facebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button passes its own code to logOut: 0 for Facebook, 2 for Google and 3
                // for Amazon.
                activity.logOut(0);
            }
        });

        googleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.logOut(2);
            }
        });

        amazonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.logOut(3);
            }
        });

        int store = activity.getApp().getStore();

        // Store 0 shows the Google button, any other store the Amazon one
        if (store == 0) {
            googleBtn.setVisibility(View.VISIBLE);
        } else {
            amazonBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setText(String text) {
        FontTextView mTextView = (FontTextView) dialogContent.findViewById(R.id.login_text);
        mTextView.setText(text);
    }

    /**
     * imageSrc sets the drawn image and imageBackground the background of the same view.
     */
    public void setImage(int imageSrc, int imageBackground) {
        ImageView topImage = (ImageView) dialogContent.findViewById(R.id.top_image);
        topImage.setImageResource(imageSrc);
        topImage.setBackgroundResource(imageBackground);
    }
}
