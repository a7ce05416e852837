/*
 * Panel showing one player's image together with either a match count or a progress spinner;
 * setResult and setWaiting switch between these two displays.
 */
package rs.dorbevia.brainster.android.gui.games.matching;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.gui.widget.RoundedImageView;

public class ResultPanel extends RelativeLayout {
    private RoundedImageView profileImage;
    private FontTextView statusText;
    private ProgressBar solvingProgress;
    private FontTextView matchesCount;

    public ResultPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MatchingResultPanel);
        // Attribute index 0 picks the layout, and a missing attribute defaults to the blue layout.
        boolean blue = a.getBoolean(0, true);
        inflate(context, blue? R.layout.matching_result_blue: R.layout.matching_result_red, this);
        // The attribute array is recycled once the flag has been read, and before the child views
        // are looked up.
        a.recycle();

        profileImage = (RoundedImageView) findViewById(R.id.matches_profile_image);
        matchesCount = (FontTextView) findViewById(R.id.matches_count);
        statusText = (FontTextView) findViewById(R.id.matches_text);
        solvingProgress = (ProgressBar) findViewById(R.id.solving_progress);

    }

    public RoundedImageView getProfileImage() {
        return profileImage;
    }

    /**
     * Shows the given number as the match count and hides the spinner; the count is converted to
     * text by string concatenation.
     */
    public void setResult(int points) {
        statusText.setText(getResources().getString(R.string.matching_summery_matches));
        solvingProgress.setVisibility(INVISIBLE);
        matchesCount.setVisibility(VISIBLE);
        matchesCount.setText(points + "");
    }

    /**
     * Hides the count and shows the spinner together with the solving text until setResult is
     * called.
     */
    public void setWaiting() {
        statusText.setText(getResources().getString(R.string.matching_summery_solving));
        solvingProgress.setVisibility(VISIBLE);
        matchesCount.setVisibility(INVISIBLE);
    }
}
