/*
 * Fills a reward row from a list of Reward messages. setData sorts each reward by groupId into one
 * of four counters: star, help, booster and token. It then shows each count in its label, or hides
 * that reward's block when the count is not positive.
 */
package rs.dorbevia.brainster.android.gui.lobby.achievements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rs.dorbevia.brainster.android.R;
import rs.selvavik.player.reward.message.Reward;

public class AchievementRewardDialogItem extends RelativeLayout {

    private TextView starLabel;
    private TextView helpLabel;
    private TextView boosterLabel;
    private TextView tokenLabel;

    public AchievementRewardDialogItem(Context context) {
        super(context);
        init();
    }

    public AchievementRewardDialogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's views to this RelativeLayout, so the
     * findViewById calls after it can find them.
     */
    private void init() {
        View.inflate(getContext(), R.layout.dialog_achievement_reward_item, this);

        starLabel = (TextView) findViewById(R.id.text_star);
        helpLabel = (TextView) findViewById(R.id.text_help);
        boosterLabel = (TextView) findViewById(R.id.text_booster);
        tokenLabel = (TextView) findViewById(R.id.text_token);
    }

    public void setData(ArrayList<Reward> rewards) {
        int starCount, helpCount, boosterCount, tokenCount;
        starCount = helpCount = boosterCount = tokenCount = 0;


        // Counts are assigned, not added, so when two rewards share a group the last one in the
        // list wins. Rewards with any other groupId are ignored.
        for (Reward reward : rewards) {
            if (reward.groupId == 2) {
                starCount = reward.count;
            } else if (reward.groupId == 106000) {
                helpCount = reward.count;
            } else if (reward.groupId == 101000) {
                boosterCount = reward.count;
            } else if (reward.groupId == 100) {
                tokenCount = reward.count;
            }
        }

        // A count of zero or less hides the whole present block rather than showing 0. For
        // example, rewards with groups 2 and 100 and counts 5 and 0 show a star count of 5 and
        // hide the help, booster and token blocks. Nothing here makes a block visible again.
        if (starCount > 0) {
            starLabel.setText("" + starCount);
        } else {
            findViewById(R.id.present_star).setVisibility(View.GONE);
        }

        if (helpCount > 0) {
            helpLabel.setText("" + helpCount);
        } else {
            findViewById(R.id.present_help).setVisibility(View.GONE);
        }

        if (boosterCount > 0) {
            boosterLabel.setText("" + boosterCount);
        } else {
            findViewById(R.id.present_booster).setVisibility(View.GONE);
        }

        if (tokenCount > 0) {
            tokenLabel.setText("" + tokenCount);
        } else {
            findViewById(R.id.present_token).setVisibility(View.GONE);
        }
    }
}
