/*
 * Shows the five-day login streak reward, with an optional rewarded-video row. The constructor
 * sizes the rows from the screen height and picks today's row from the login streak. It then
 * either arms a rewarded ad or adds a plain close button. onShow claims today's reward and
 * schedules its coin animation after a short pause. isWatchedRewardVideo reports whether an ad was
 * started.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.selvavik.player.message.GetVideoAdReward;
import rs.selvavik.player.message.RewardedVideoPreferences;
import rs.selvavik.player.reward.message.ClaimDailyReward;
import rs.selvavik.player.reward.message.DailyRewards;
import rs.selvavik.player.reward.message.Reward;

public class DialogDailyTokensVersion2 extends DialogBasic {

    private DailyTokensItemVersion2[] dayItems;
    private RewardedAdItem adItem;
    private FontTextView adItemTitle;
    private int today = 0;
    private boolean watchedRewardVideo = false;
    private RewardedVideoPreferences rewardedVideoPreferences;

    private DailyRewards rewardsEvent;

    public DialogDailyTokensVersion2(final BaseActivity parent, int contentId, DailyRewards rewardEvent) {
        super(parent, contentId);

        // Null when the ads preferences are missing, which makes areAdsActive false everywhere.
        rewardedVideoPreferences = parent.getApp().getPlayerController().getAdsPreferences() != null
                ? parent.getApp().getPlayerController().getAdsPreferences().videoPreferencesDailyReward
                : null;

        rewardsEvent = rewardEvent;

        dayItems = new DailyTokensItemVersion2[5];

        // Views are taken in reverse order, but dayItems[0] still receives day 1 values below.
        dayItems[0] = (DailyTokensItemVersion2) dialogContent.findViewById(R.id.day_5);
        dayItems[1] = (DailyTokensItemVersion2) dialogContent.findViewById(R.id.day_4);
        dayItems[2] = (DailyTokensItemVersion2) dialogContent.findViewById(R.id.day_3);
        dayItems[3] = (DailyTokensItemVersion2) dialogContent.findViewById(R.id.day_2);
        dayItems[4] = (DailyTokensItemVersion2) dialogContent.findViewById(R.id.day_1);

        adItem = (RewardedAdItem) dialogContent.findViewById(R.id.day_ad_item);
        adItemTitle = (FontTextView) dialogContent.findViewById(R.id.day_ad_item_title);

        // Two outer item margins, two dialog margins and five gaps between rows.
        float totalMargins = 2 * parent.getResources().getDimension(R.dimen.daily_tokens_item_margin_version_2)
                + 2 * parent.getResources().getDimension(R.dimen.daily_tokens_dialog_horizontal_margin_version_2)
                + 5 * parent.getResources().getDimension(R.dimen.daily_tokens_item_margin_between_version_2);

        // Height left for the rows: the screen minus margins, the ad title text, two info margins,
        // the footer and the header.
        int itemHeightNoAd = (int)((parent.getApp().getDimensionManager().getScreenHeight()
                - (totalMargins + parent.getResources().getDimension(R.dimen.ad_item_text_h) + 2 * parent.getResources().getDimension(R.dimen.dialog_info_margin)
                + parent.getResources().getDimension(R.dimen.dialog_footer_height) + parent.getResources().getDimension(R.dimen.dialog_header_hight)))
        );

        RelativeLayout dialogHolder = ((RelativeLayout)contentHolder.findViewById(R.id.dialog));
        dialogHolder.getLayoutParams().height = (int)(parent.getApp().getDimensionManager().getScreenHeight() - 2 * parent.getResources().getDimension(R.dimen.daily_tokens_dialog_horizontal_margin_version_2));
        // The content area is the dialog height minus the header and footer.
        dialogContent.getLayoutParams().height = (int)(parent.getApp().getDimensionManager().getScreenHeight()
                        - (parent.getResources().getDimension(R.dimen.dialog_footer_height)
                        + parent.getResources().getDimension(R.dimen.dialog_header_hight)
                        + 2 * parent.getResources().getDimension(R.dimen.daily_tokens_dialog_horizontal_margin_version_2)));
        int itemWidth = (int)(parent.getApp().getDimensionManager().getScreenWidth()
                - (2 * parent.getResources().getDimension(R.dimen.dialog_margine_left)
                + 2 * parent.getResources().getDimension(R.dimen.daily_tokens_item_margin_version_2))); //item margins
        // With ads, six equal rows share the space: five days plus the ad row. Without ads, the ad
        // title and info margins are added back and split over five rows. Example: 900 gives 150
        // with ads. With a 40 px title and 10 px margins it gives (900 + 60) / 5 = 192 without
        // ads.
        int itemHeight = (int)((areAdsActive() ? itemHeightNoAd / 6 : (itemHeightNoAd + parent.getResources().getDimension(R.dimen.ad_item_text_h) + 2 * parent.getResources().getDimension(R.dimen.dialog_info_margin)) / 5));

        for(int i = 0; i < dayItems.length; i++) {
            dayItems[i].getLayoutParams().height = itemHeight;
        }

        // Wraps the streak every five days: 1 gives 0, 5 gives 4 and 6 gives 0. A streak of 0
        // yields -1.
        int dayIndex = (parent.getApp().getSessionUser().getInfo().loginInRows - 1) % 5;
        // Needs at least five entries in rewards. The last argument is the current day number, 1
        // to 5, and is passed to every row.
        dayItems[0].setDay(itemWidth, itemHeight, 1, rewardsEvent.rewards.get(0).count, dayIndex + 1);
        dayItems[1].setDay(itemWidth, itemHeight, 2, rewardsEvent.rewards.get(1).count, dayIndex + 1);
        dayItems[2].setDay(itemWidth, itemHeight, 3, rewardsEvent.rewards.get(2).count, dayIndex + 1);
        dayItems[3].setDay(itemWidth, itemHeight, 4, rewardsEvent.rewards.get(3).count, dayIndex + 1);
        dayItems[4].setDay(itemWidth, itemHeight, 5, rewardsEvent.rewards.get(4).count, dayIndex + 1);
        // only a valid index becomes today, otherwise the first day stays selected
        for(int i = 0; i < 5; i++) {
            if(i == dayIndex){
                today = i;
                break;
            }
        }

        if(areAdsActive()) {
            adItem.getLayoutParams().width = itemWidth;
            adItem.getLayoutParams().height = itemHeight;
            adItem.initViews(itemWidth, itemHeight);
            adItem.setValues(rewardedVideoPreferences.price + "x",
                    adItem.getResources().getString(R.string.reward_item_btn_text),
                    RewardedAdItem.getImageResourceFromType(rewardedVideoPreferences.rewardType));

            // The first callback rewards the player like the shop dialog, then closes. The second
            // closes. The third re-enables the close button. The fourth marks the video as watched
            // and disables close until the third runs.
            adItem.prepareAds(parent, rewardedVideoPreferences,
                    rewardItem -> {
                        parent.getApp().getPlayerController().sendMessage(new GetVideoAdReward(rewardedVideoPreferences.rewardType,
                                rewardedVideoPreferences.rewardType, rewardedVideoPreferences.price, Reward.SourceGoogleMobileAds, rewardedVideoPreferences.adMobId));
                        Toast.makeText(parent, RewardedAdItem.getRewardedText(parent, rewardedVideoPreferences.rewardType, rewardedVideoPreferences.price), Toast.LENGTH_SHORT).show();
                        if(rewardedVideoPreferences != null) {
                            rewardedVideoPreferences.decRemainingVideos();
                        }
                        close();
                    }, (str) -> {
                        close();
                    },
                    (str) -> {
                        closeButton.setEnabled(true);
                    },
                    (str) -> {
                        watchedRewardVideo = true;
                        closeButton.setEnabled(false);
                    });
            adItem.setVisibility(View.VISIBLE);
            adItemTitle.setVisibility(View.VISIBLE);
        } else {
            // Without ads the only way out is this centre button or back.
            addCenterButton(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

        // Back through the listener and through onBackPressed both just close the dialog.
        setOnBackListener((view) -> {
            close();
        });
    }

    public void animateSelected() {
        dayItems[today].animateItem();
    }

    private boolean areAdsActive() {
        return rewardedVideoPreferences != null && rewardedVideoPreferences.enabled;
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onShow(BaseActivity parent) {
        // Claims the reward at today's index, the same row that is animated. This runs each time
        // the dialog is shown.
        parent.getApp().getPlayerController().sendMessage(new ClaimDailyReward(rewardsEvent.rewards.get(today)));

        // Waits 350 ms on the global timer before the take-coins animation of today's row.
        SequenceAnimator popupAnimation = new SequenceAnimator();
        popupAnimation.addAnimator(new Pause(parent.getApp().getGlobalTimer(), 350));
        popupAnimation.addAnimator(dayItems[today].getTakeCoinsAnimator(parent));
        parent.getAnimExecutor().scheduleAnimation(popupAnimation);
    }

    public boolean isWatchedRewardVideo() {
        return watchedRewardVideo;
    }
}
