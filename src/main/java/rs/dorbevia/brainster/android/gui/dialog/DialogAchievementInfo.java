/*
 * Shows one achievement from the player's list. It takes the entry at the given position and maps
 * its descriptor id to local name, image and description resources through the achievement
 * registry. It then fills the title, picture, text and reward row from these, and finally
 * overrides the title's text size from a dimension resource.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.util.TypedValue;
import android.widget.ImageView;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.brainster.android.gui.lobby.achievements.AchievementResourceDescriptor;
import rs.dorbevia.brainster.android.gui.lobby.achievements.AchievementRewardDialogItem;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.achievements.message.AchievementDescriptor;

public class DialogAchievementInfo extends DialogBasic {

    private ImageView achImage;
    private FontTextView achDesc;
    private AchievementRewardDialogItem achRewardItem;


    public DialogAchievementInfo(BaseActivity activity, int pos) {
        super(activity, R.layout.dialog_achievement_info);
        /**
         * Get accordingly achievement info
         */
        Achievement achievement = (Achievement) activity.getApp().getPlayerController().getAchievements().get(pos);
        AchievementDescriptor achievementDesc = achievement.desc;
        AchievementResourceDescriptor achRegistry = AchievementRegistry.instance().getAchievementDescriptor(achievementDesc.id);
        setTitle(achRegistry.getNameResource());

        achImage = (ImageView) dialogContent.findViewById(R.id.achievement_image);
        achDesc = (FontTextView) dialogContent.findViewById(R.id.achievement_desc);
        achRewardItem = (AchievementRewardDialogItem) dialogContent.findViewById(R.id.prize_won_container);


        achImage.setImageResource(achRegistry.getImageResource());
        achDesc.setText(achRegistry.getDescriptionResource());
        // Reads the same list entry again and passes its reward handlers to the reward row.
        achRewardItem.setData(((Achievement) activity.getApp().getPlayerController().getAchievements().get(pos)).desc.getRewards().getRewardsHandlers());

        // getDimension returns pixels, so the size is applied as COMPLEX_UNIT_PX.
        dialogTitile.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) activity.getResources().getDimension(R.dimen.dialog_achievement_info_title_text_size));
    }
}
