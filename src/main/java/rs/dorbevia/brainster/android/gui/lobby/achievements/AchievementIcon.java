/*
 * Image view for one achievement icon; open switches its background to the unlocked-achievement
 * drawable, and both constructors only delegate to ImageView.
 */
package rs.dorbevia.brainster.android.gui.lobby.achievements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import rs.dorbevia.brainster.android.R;

/**
 * Custom image view for achievement icons that can unlock icon image
 */
public class AchievementIcon extends ImageView {

    public AchievementIcon(Context context) {
        super(context);
    }

    public AchievementIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the background changes; the image shown in the view stays as it was set.
     */
    public void open() {
        setBackgroundResource(R.drawable.achievements_unlocked_background);
    }
}
