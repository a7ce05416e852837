/*
 * Shows the dialog that announces a won achievement and hands out its reward. The constructor
 * builds the content inside the base dialog shell and adds a "take" center button. It fills the
 * image, the upper-cased name and the description from the registry descriptor, then passes the
 * award list to the prize container. Every call to close first dismisses the dialog through the
 * base class and then sends an ApplyAchievementReward message for the stored achievement id.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.brainster.android.gui.lobby.achievements.AchievementResourceDescriptor;
import rs.dorbevia.brainster.android.gui.lobby.achievements.AchievementRewardDialogItem;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.selvavik.player.achievements.message.AchievementReward;
import rs.selvavik.player.achievements.message.ApplyAchievementReward;

public class DialogAchievementWonVersion2 extends DialogBasic {

    /**
     * Kept because close runs long after the constructor and needs the player controller.
     */
    private ApplicationService app;
    private AchievementRewardDialogItem rewardsItem;
    /**
     * Copied from the reward so that close can still name the achievement after construction.
     */
    private int achievementId;

    public DialogAchievementWonVersion2(final BaseActivity activity,
                                        AchievementReward achReward) {
        super(activity, R.layout.achievement_won_dialog_version_2);

        setTitle(R.string.achievement_won_dialog_title);

        addCenterButton(R.string.take, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getApp().getSoundManager().playClick();
                close();
            }
        });

        achievementId = achReward.achievementId;

        app = activity.getApp();

        AchievementResourceDescriptor descriptor = AchievementRegistry.instance().getAchievementDescriptor(achReward.achievementId);

        // With no descriptor, the image, name and description keep whatever the layout gives them,
        // but the rewards below are still filled in.
        if(descriptor != null) {
            ImageView image = (ImageView)dialogContent.findViewById(R.id.achievement_image);
            image.setImageResource(descriptor.getLargeImageResource());

            FontTextView title = (FontTextView)dialogContent.findViewById(R.id.achievement_name);
            title.setText(activity.getResources().getString(descriptor.getNameResource()).toUpperCase(Locale.getDefault()));

            FontTextView desc = (FontTextView)dialogContent.findViewById(R.id.achievement_desc);
            desc.setText(activity.getResources().getString(descriptor.getDescriptionResource()));
        }

        rewardsItem = (AchievementRewardDialogItem)dialogContent.findViewById(R.id.prize_won_container);
        rewardsItem.setData(achReward.awards);
    }

    @Override
    public void close() {
        super.close();

        // Sent after the base dismissal, once per call. The base close icon and the default back
        // handler also end in this override, so they apply the reward just as the take button
        // does.
        app.getPlayerController().sendMessage(new ApplyAchievementReward(achievementId));
    }
}
