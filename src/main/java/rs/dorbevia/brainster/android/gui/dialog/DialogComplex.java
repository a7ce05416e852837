/*
 * Base for dialogs whose body is inflated from a layout id into contentHolder before the title is
 * set up. Hiding uses GONE, which frees the body's layout space.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.BaseActivity;

public class DialogComplex extends DialogBasic {

    public DialogComplex(BaseActivity parent, int contentId, int titleBackgroundId) {
        super(parent);
        contentHolder = (RelativeLayout) parent.getLayoutInflater().inflate(contentId, null);
        initializeDialog(titleBackgroundId);
    }

    public void setVisible() {
        contentHolder.setVisibility(View.VISIBLE);
    }

    public void setInvisible() {
        contentHolder.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return contentHolder.getVisibility() == View.VISIBLE;
    }
}
