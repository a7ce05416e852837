/*
 * Shows the reconnecting layout as a bare full-screen overlay: the header is hidden, the frame
 * backgrounds are removed and the user cannot close it with the close button.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;

public class DialogReconnecting extends DialogBasic {

    public DialogReconnecting(BaseActivity activity) {
        super(activity, R.layout.dialog_reconnecting);

        contentHolder.findViewById(R.id.dialog_header).setVisibility(View.INVISIBLE);
        // A resource id of 0 clears the container's background.
        contentHolder.findViewById(R.id.content_container).setBackgroundResource(0);

        RelativeLayout dialog = (RelativeLayout) contentHolder.findViewById(R.id.dialog);
        // New params with MATCH_PARENT and zero margins stretch the dialog over its whole holder,
        // and the colour set below is fully transparent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        dialog.setLayoutParams(params);
        dialog.setBackgroundColor(Color.parseColor("#00000000"));

        hideCloseButton();
        setOnBackExit();
    }
}
