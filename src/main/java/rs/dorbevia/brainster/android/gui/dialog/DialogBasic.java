/*
 * Provides the base frame for in-app dialogs. The two-argument constructor inflates a shared shell
 * layout, and initializeDialog wires its parts into it: the title, three optional footer buttons,
 * and a visible close icon that forwards to a hidden close button. It also inflates the caller's
 * content layout into the shell's content area. Subclasses then call setTitle and the add*Button
 * methods, which reveal, label and wire a button. close hands dismissal to the parent activity's
 * dialog queue, clears isShown and notifies an optional OnCloseListener, while onShow sets
 * isShown.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.DialogButton;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class DialogBasic{
    protected BaseActivity parent;

    protected RelativeLayout contentHolder;
    protected ImageView closeButton;
    protected DialogButton leftButton;
    protected DialogButton rightButton;
    protected DialogButton centerButton;
    protected DialogButton closeButtonInvisible;

    protected ViewGroup dialogContent;

    protected FontTextView dialogTitile;

    protected OnCloseListener onCloseListener;

    protected boolean isShown = false;

    protected View.OnClickListener onBack;

    /**
     * Inflates nothing, so contentHolder and every view field stay null. Any method that touches
     * them fails until a subclass sets contentHolder and calls initializeDialog.
     */
    public DialogBasic(final BaseActivity parent) {
        this.parent = parent;
    }


    public DialogBasic(final BaseActivity parent, int dialogContentResourceId) {
        this.parent = parent;

        contentHolder = (RelativeLayout) parent.getLayoutInflater().inflate(R.layout.dialog_basic_version_2,  null);

        initializeDialog(dialogContentResourceId);
    }

    /**
     * Expects contentHolder to be inflated already. Each cast assumes the shell layout holds a
     * view of that type under that id.
     */
    protected void initializeDialog(int dialogContentResourceId) {

        dialogTitile = (FontTextView) contentHolder.findViewById(R.id.dialog_title);


        leftButton = (DialogButton) contentHolder.findViewById(R.id.dialog_button_left);
        leftButton.setParentDialog(this);

        rightButton = (DialogButton) contentHolder.findViewById(R.id.dialog_button_right);
        rightButton.setParentDialog(this);

        centerButton = (DialogButton) contentHolder.findViewById(R.id.dialog_button_center);
        centerButton.setParentDialog(this);

        closeButton = (ImageView)contentHolder.findViewById(R.id.close_btn);

        closeButtonInvisible = (DialogButton)contentHolder.findViewById(R.id.close_button);
        closeButtonInvisible.setParentDialog(this);
        // The icon only forwards the click, so whatever listener addCloseButtonListener last set
        // on the hidden button decides what closing does. The click sound plays after that
        // listener has run.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeButtonInvisible.performClick();
                parent.getApp().getSoundManager().playClick();
            }
        });

        // By default back closes the dialog, just like the close button. setOnBackListener or
        // setOnBackExit replace this handler.
        onBack = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        };
        // A view keeps a single click listener, so a later addCloseButtonListener call replaces
        // this default close rather than adding to it.
        addCloseButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        // A clickable shell consumes taps that land on its empty areas.
        contentHolder.setClickable(true);

        // Because attachToRoot is true, inflate returns the shell's dialog_content container
        // rather than the content layout's own root. dialogContent is that container, and lookups
        // on it still find the inflated children.
        dialogContent = (ViewGroup) parent.getLayoutInflater().inflate(dialogContentResourceId,  (RelativeLayout) contentHolder.findViewById(R.id.dialog_content), true);

    }

    public void setTitle(String title) {
        dialogTitile.setText(title);
    }

    public void setTitle(int titleResId) {
        dialogTitile.setText(parent.getResources().getString(titleResId));
    }


    protected View getDialogContent() {
        return dialogContent;
    }

    /**
     * Hides only the icon. The hidden close button and the back handler can still close the
     * dialog.
     */
    public void hideCloseButton() {
        closeButton.setEnabled(false);
        closeButton.setVisibility(View.INVISIBLE);
    }

    protected void showCloseButton() {
        closeButton.setEnabled(true);
        closeButton.setVisibility(View.VISIBLE);
    }

    public void addCloseButtonListener(View.OnClickListener listener) {
        closeButtonInvisible.setOnClickListener(listener);
    }

    public void setOnBackListener(View.OnClickListener listener) {
        onBack = listener;
    }

    public void setOnBackExit() {
        setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parent.exitApplication();
            }
        });
    }

    /**
     * Makes the button visible. A button never added keeps the visibility the layout gives it.
     */
    public void addLeftButton(String text, View.OnClickListener onClickListener) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(text);
        leftButton.setOnClickListener(onClickListener);
    }

    public void addLeftButton(int textResourceId, View.OnClickListener onClickListener) {
        addLeftButton(parent.getResources().getString(textResourceId), onClickListener);
    }

    /**
     * The colour and background are applied after the text and listener have been set by the
     * shorter overload.
     */
    public void addLeftButton(int textResourceId, View.OnClickListener onClickListener, int buttonBackgroundResId, int colorId) {
        addLeftButton(textResourceId, onClickListener);

        leftButton.setTextColor(colorId);
        leftButton.setBackgroundResource(buttonBackgroundResId);
    }

    public void addRightButton(String text, View.OnClickListener onClickListener) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
        rightButton.setOnClickListener(onClickListener);
    }

    public void addRightButton(int textResourceId, View.OnClickListener onClickListener) {
        addRightButton(parent.getResources().getString(textResourceId), onClickListener);
    }

    public void addRightButton(int textResourceId, View.OnClickListener onClickListener, int buttonBackgroundResId, int colorId) {
        addRightButton(textResourceId, onClickListener);

        rightButton.setTextColor(colorId);
        rightButton.setBackgroundResource(buttonBackgroundResId);
    }

    public void addCenterButton(String text, View.OnClickListener onClickListener) {
        centerButton.setVisibility(View.VISIBLE);
        centerButton.setText(text);
        centerButton.setOnClickListener(onClickListener);
    }

    public void addCenterButton(int textResourceId, View.OnClickListener onClickListener) {
        addCenterButton(parent.getResources().getString(textResourceId), onClickListener);
    }

    public void addCenterButton(int textResourceId, View.OnClickListener onClickListener, int buttonBackgroundResId, int colorId) {
        addCenterButton(textResourceId, onClickListener);

        centerButton.setTextColor(colorId);
        centerButton.setBackgroundResource(buttonBackgroundResId);
    }

    /**
     * Resizes the footer to the small height, places it below the content with no margins, and
     * collapses the aligner and all three buttons to zero size using one shared params object.
     */
    protected void setFooterSmall() {
        View footer = contentHolder.findViewById(R.id.dialog_footer);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) footer.getContext().getResources().getDimension(R.dimen.dialog_footer_small_height));
        contentParams.addRule(RelativeLayout.BELOW, R.id.dialog_content);
        contentParams.setMargins(0, 0, 0, 0);
        footer.setLayoutParams(contentParams);

        contentParams = new RelativeLayout.LayoutParams(0, 0);
        contentParams.setMargins(0, 0, 0, 0);
        contentHolder.findViewById(R.id.dialog_button_aligner).setLayoutParams(contentParams);
        contentHolder.findViewById(R.id.dialog_button_left).setLayoutParams(contentParams);
        contentHolder.findViewById(R.id.dialog_button_right).setLayoutParams(contentParams);
        contentHolder.findViewById(R.id.dialog_button_center).setLayoutParams(contentParams);

    }

    /**
     * Changes only the width field of each button's existing params. No new layout pass is
     * requested here.
     */
    public void setButtonsWidth(int width){
        centerButton.getLayoutParams().width = width;
        leftButton.getLayoutParams().width = width;
        rightButton.getLayoutParams().width = width;
    }

    /**
     * Always false in the base class. Subclasses may override it to report an animation in
     * progress.
     */
    public boolean isAnimating() {
        return false;
    }

    public View getContentHolder() {
        return contentHolder;
    }

    /**
     * The order is: remove the overlay, close the active dialog, show the next queued dialog,
     * clear the flag, then call the listener. The listener therefore runs after the next dialog
     * has been shown.
     */
    public void close() {
        parent.closeDialogOverLayout();
        parent.closeActiveDialogIfShown();
        parent.showNextDialog();
        isShown = false;

        if(onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public interface OnCloseListener {
        public void onClose();
    }

    /**
     * With no back handler, back does nothing. The hidden close button is passed as the clicked
     * view, so handlers see the same view they get from close-button clicks.
     */
    public void onBackPressed() {
        if(onBack == null) return;

        onBack.onClick(closeButtonInvisible);
    }

    public void onShow(BaseActivity parent) {
        isShown = true;
    }

    /**
     * The buttons and the aligner are set to GONE, so they take no space. The footer keeps its
     * full height but gets a negative top margin of half that height. For example, a height of 80
     * px gives a margin of -40, which pulls the footer up over the lower edge of the content.
     */
    public void setSmallFooter() {
      rightButton.setVisibility(View.GONE);
      leftButton.setVisibility(View.GONE);
      centerButton.setVisibility(View.GONE);
      contentHolder.findViewById(R.id.dialog_button_aligner).setVisibility(View.GONE);

      View footer = contentHolder.findViewById(R.id.dialog_footer);

      int height = (int) contentHolder.getResources().getDimension(R.dimen.dialog_footer_height);
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT, height);
      contentParams.setMargins(0, -height / 2, 0, 0);
      contentParams.addRule(RelativeLayout.BELOW, R.id.dialog_content);
      footer.setLayoutParams(contentParams);
    }
}
