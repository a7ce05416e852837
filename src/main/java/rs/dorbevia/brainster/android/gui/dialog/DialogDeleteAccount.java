/*
 * Confirmation dialog for account deletion. Both buttons stay disabled for a five-second
 * countdown. Each tick updates the visible number. On timeout the buttons are enabled and
 * recoloured and the countdown is hidden. Closing the dialog cancels the timer. Only the delete
 * button sends DeleteAccount.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.TimerHandlerIF;
import rs.dorbevia.brainster.android.gui.games.GameTimer;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.selvavik.player.message.DeleteAccount;

public class DialogDeleteAccount extends DialogBasic {
    private FontTextView timerText;
    private GameTimer deleteAccountTimer = new GameTimer();
    /**
     * Countdown length in seconds. It is also the first number shown.
     */
    public static final int TIMER_INIT_VALUE = 5;

    public DialogDeleteAccount(final BaseActivity parent) {
        super(parent, R.layout.dialog_delete_account);

        timerText = (FontTextView) dialogContent.findViewById(R.id.delete_account_timer);
        timerText.setText("" + TIMER_INIT_VALUE);

        setButtonsWidth((int) parent.getApp().getResources().getDimension(R.dimen.dialog_button_extended_width));
        setTitle(parent.getApp().getResources().getString(R.string.delete_account_title));

        View.OnClickListener deleteListener = (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.getApp().getSoundManager().playClick();
                parent.getApp().getPlayerController().sendMessage(new DeleteAccount());
                close();
            }
        });

        // Each button gets this margin on its inner side, so the gap between them is twice
        // margin_large.
        int halfMargin = (int)parent.getApp().getResources().getDimension(R.dimen.margin_large);
        addLeftButton(R.string.delete_account, deleteListener, R.drawable.dialog_button_inner_blue_disabled, parent.getResources().getColor(R.color.default_white));
        // Disabled and drawn with the disabled drawable until onTimeout swaps in the red
        // background.
        leftButton.setEnabled(false);
        RelativeLayout.LayoutParams lpFirst = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        lpFirst.setMargins(0, 0, halfMargin, 0);
        leftButton.setLayoutParams(lpFirst);

        addRightButton(R.string.dialogs_action_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parent.getApp().getSoundManager().playClick();
                close();
            }
        }, R.drawable.dialog_button_inner_blue_disabled, parent.getResources().getColor(R.color.default_navy));
        rightButton.setEnabled(false);
        RelativeLayout.LayoutParams lpSecond = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        lpSecond.setMargins(halfMargin, 0, 0, 0);
        rightButton.setLayoutParams(lpSecond);

        deleteAccountTimer.startTimer(1000 * TIMER_INIT_VALUE, new TimerHandlerIF() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 4300 ms shows 5, and anything under one second
                // shows 1.
                long time = (millisUntilFinished / 1000) + 1;
                timerText.setText("" + time);
            }

            @Override
            public void onTimeout() {
                leftButton.setEnabled(true);
                rightButton.setEnabled(true);
                leftButton.setBackgroundResource(R.drawable.dialog_button_inner_red);
                rightButton.setBackgroundResource(R.drawable.game_button_inner);
                timerText.setVisibility(View.INVISIBLE);
                // Stops the timer once the buttons are live.
                deleteAccountTimer.cancel();
            }
        });

        // Stops the countdown if the dialog closes before it finishes.
        setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                deleteAccountTimer.cancel();
            }
        });
    }
}
