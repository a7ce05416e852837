/*
 * Shows a resume-game prompt with caller-supplied text. The caller's listener goes straight onto
 * the resume button, so the caller decides what a tap does, including whether this dialog closes.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class DialogResumeGame extends DialogBasic {

    public DialogResumeGame(BaseActivity activity, String text, View.OnClickListener listener) {
        super(activity, R.layout.dialog_resume_game);

        RelativeLayout resumeGameBtn = (RelativeLayout)contentHolder.findViewById(R.id.resume_game_btn);
        FontTextView contentText = (FontTextView)contentHolder.findViewById(R.id.content_text);

        resumeGameBtn.setOnClickListener(listener);
        contentText.setText(text);
    }
}
