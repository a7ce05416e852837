/*
 * Shows up to four rewarded-video offers from the player's ad preferences, each as a
 * RewardedAdItem sized to the screen. initializeItems computes one tile size and calls
 * updateDialog once with sizing. After that, every reward or dismissal calls updateDialog again
 * without sizing; it re-reads the preferences and rewires each tile, so a decremented remaining
 * count shows up as an unavailable button. A watched ad sends GetVideoAdReward to the player
 * controller and shows a toast.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.util.log.Logger;
import rs.selvavik.player.message.AdsPreferences;
import rs.selvavik.player.message.GetVideoAdReward;
import rs.selvavik.player.message.RewardedVideoPreferences;
import rs.selvavik.player.reward.message.Reward;

public class FreeItemsRoomDialog extends DialogBasic{
    /**
     * Fixed four tiles. updateDialog touches only the first min(list size, 4), and tiles whose
     * preference is disabled keep the visibility the layout gave them.
     */
    private RewardedAdItem[] itemViews = new RewardedAdItem[4];
    private int itemWidth;
    private int itemHeight;

    public FreeItemsRoomDialog(BaseActivity activity) {
        super(activity, R.layout.free_tokens_room);

        initializeItems(activity);
    }

    private void initializeItems(final BaseActivity activity) {
        itemViews[0] = dialogContent.findViewById(R.id.ad_item_1);
        itemViews[1] = dialogContent.findViewById(R.id.ad_item_2);
        itemViews[2] = dialogContent.findViewById(R.id.ad_item_3);
        itemViews[3] = dialogContent.findViewById(R.id.ad_item_4);

        // Vertical space left for the four tiles: screen height minus two icon heights, four
        // xlarge margins, four between-item margins, the footer and the header. E.g. 1920 - (200 +
        // 96 + 40 + 150 + 120) = 1314, so itemHeight = 1314 / 4 = 328 by integer division.
        int alottedScreenHeight = (int) (activity.getApp().getDimensionManager().getScreenHeight()
                - (2 * activity.getResources().getDimension(R.dimen.dialog_ad_reward_icon)
                + 4 * activity.getResources().getDimension(R.dimen.margin_xlarge)
                + 4 * activity.getResources().getDimension(R.dimen.daily_tokens_item_margin_between_version_2)
                + activity.getResources().getDimension(R.dimen.dialog_footer_height)
                + activity.getResources().getDimension(R.dimen.dialog_header_hight)));

        // Tile width is the screen width minus the left dialog margin and the item margin, both
        // taken on each side; e.g. 1080 - 2 * (30 + 16) = 988.
        this.itemWidth = (int) (activity.getApp().getDimensionManager().getScreenWidth() - 2 * (activity.getResources().getDimension(R.dimen.dialog_margine_left) + activity.getResources().getDimension(R.dimen.daily_tokens_item_margin_version_2)));
        this.itemHeight = alottedScreenHeight/4;

        updateDialog(activity, true, true);

        setTitle(R.string.free_items_room_title);
    }

    /**
     * initializeViews is true only on the first call from initializeItems. Refresh calls skip
     * sizing and initViews and only reset labels, button state and callbacks.
     */
    private void updateDialog(final BaseActivity activity, boolean onShow, boolean initializeViews) {
        ArrayList<RewardedVideoPreferences> list = getRewardedVideoPreferences(activity);
        // Slot i takes the i-th non-null preference in getRewardedVideoPreferences order, so when
        // one is absent the later offers shift up a slot.
        for (int i = 0; i < Math.min(list.size(), 4); i++) {
            final RewardedVideoPreferences rewardedVideoPrefs = list.get(i);
            final String adMobId = rewardedVideoPrefs.adMobId;
            if (rewardedVideoPrefs.enabled) {

                if (initializeViews) {
                    itemViews[i].getLayoutParams().width = itemWidth;
                    itemViews[i].getLayoutParams().height = itemHeight;

                    itemViews[i].initViews(itemWidth, itemHeight);
                }
                // Price becomes a quantity label, e.g. 5 becomes "5x".
                itemViews[i].setValues(rewardedVideoPrefs.price + "x", "EARN", getResourceForReward(rewardedVideoPrefs));

                // The first callback runs when the reward is earned: it reports the reward, shows
                // a toast, decrements the remaining count and refreshes. The second runs on
                // dismissal and only refreshes, which is what takes a tile out of its loading
                // state.
                itemViews[i].prepareAds(activity, rewardedVideoPrefs,
                        item -> {
                            // called when reward is earned and ad is watched
                            activity.getApp().getPlayerController().sendMessage(new GetVideoAdReward(rewardedVideoPrefs.rewardType, rewardedVideoPrefs.rewardType,
                                    rewardedVideoPrefs.price, Reward.SourceGoogleMobileAds, rewardedVideoPrefs.adMobId));
                        Toast.makeText(activity, RewardedAdItem.getRewardedText(activity, rewardedVideoPrefs.rewardType,
                                rewardedVideoPrefs.price), Toast.LENGTH_SHORT).show();
                        // Looks the preference up again by ad id from the current ads preferences
                        // rather than using the captured one. The refresh below runs whether or
                        // not a match was found.
                        RewardedVideoPreferences rewardedVideo = getRewardedVideoPreferencesForId(activity, adMobId);
                        if (rewardedVideo != null)
                            rewardedVideo.decRemainingVideos();
                            updateDialog(activity, false, false);
                }, s -> {
                            // this happens when ad is finished or dismissed (i.e. closed)
                        updateDialog(activity, false, false);

                        Logger.getInstance().logDebug("xxx", "onDismissed()");
                        }
                );

                itemViews[i].setVisibility(View.VISIBLE);
                itemViews[i].setLargeStyleText();
            }
        }
    }

    /**
     * Maps reward types 100, 101000 and 106000 to their icons; any other type gets the present
     * icon.
     */
    private static int getResourceForReward(RewardedVideoPreferences rewardedVideoPreferences) {
        switch(rewardedVideoPreferences.rewardType) {
            case 100:
                return R.drawable.tokens_s;
            case 101000:
                return R.drawable.shop_booster;
            case 106000:
                return R.drawable.shop_help;
        }
        return R.drawable.present_icon;
    }

    /**
     * Collects the four preference fields in fixed order, skipping nulls. With no ads preferences
     * at all, the list is empty and updateDialog changes nothing.
     */
    private static ArrayList<RewardedVideoPreferences> getRewardedVideoPreferences(BaseActivity activity) {
        AdsPreferences adsPreferences = activity.getApp().getPlayerController().getAdsPreferences();
        ArrayList<RewardedVideoPreferences> list = new ArrayList<>();
        if (adsPreferences == null) {return list;}
        if(adsPreferences.videoPreferencesToken != null) {list.add(adsPreferences.videoPreferencesToken);}
        if(adsPreferences.videoPreferencesTokenLow != null) {list.add(adsPreferences.videoPreferencesTokenLow);}
        if(adsPreferences.videoPreferencesHelpKit != null) {list.add(adsPreferences.videoPreferencesHelpKit);}
        if(adsPreferences.videoPreferencesBooster != null) {list.add(adsPreferences.videoPreferencesBooster);}

        return list;
    }

    /**
     * Returns the first preference whose adMobId equals adId, or null if none does.
     */
    private static RewardedVideoPreferences getRewardedVideoPreferencesForId(BaseActivity activity, String adId) {
        ArrayList<RewardedVideoPreferences> list = getRewardedVideoPreferences(activity);
        for(RewardedVideoPreferences pref : list) {
            if(adId.equals(pref.adMobId)) {
                return pref;
            }
        }
        return null;
    }
}
