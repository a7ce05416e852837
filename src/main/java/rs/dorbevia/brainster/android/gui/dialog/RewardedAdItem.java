/*
 * A tile built on BuyTokensItem whose button plays a rewarded video ad instead of buying. The
 * button has three states: loaded (enabled, reward text), loading (hidden behind a progress bar,
 * disabled) and failed (disabled, unavailable text). prepareAds picks loaded or failed from the
 * remaining video count; when loaded, it sets a click handler that creates a RewardedVideoLoader,
 * loads the ad and shows it right away. loadingProgress is assigned only in initViews, so
 * initViews has to run before any state method.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.ads.RewardedVideoLoader;
import rs.dorbevia.brainster.android.util.log.Logger;
import rs.selvavik.player.message.RewardedVideoPreferences;

public class RewardedAdItem extends BuyTokensItem {
    protected RewardedVideoLoader rewardedVideoLoader;
    protected RewardedVideoPreferences rewardedVideoPreferences;
    protected ProgressBar loadingProgress;

    public RewardedAdItem(Context context) {
        super(context);
    }

    public RewardedAdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViews(int itemWidth, int itemHeight) {
        super.initViews(itemWidth, itemHeight);

        loadingProgress = findViewById(R.id.item_progress);
        // Progress bar height is 5/8 of the item height, e.g. 328 gives 205.
        loadingProgress.getLayoutParams().height = (int)(5*itemHeight/8f);

        setBackgroundImage(R.drawable.dialog_shop_background_chat);
        label.setTextColor(getResources().getColor(R.color.button_frame_color));
        buyBtn.setBlue();
        // Button text size is a sixth of the item height, e.g. 328 gives 54.
        buyBtn.setTextSize(0, (int)(itemHeight/6f));
    }

    /**
     * Only toggles visibility; unlike setAdLoading, it leaves the enabled flag alone.
     */
    public void showButtonLoading() {
        buyBtn.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    public void hideLoadingAndShowButton() {
        loadingProgress.setVisibility(View.INVISIBLE);
        buyBtn.setVisibility(View.VISIBLE);
    }

    public void prepareAds(final BaseActivity activity, final RewardedVideoPreferences rewardedVideoPrefs,
                           final OnUserEarnedRewardListener onUserEarnedReward, final RewardedVideoLoader.OnAdDismissed onAdDismissed) {

        // Delegates to the full form with no-op load-failure and start-loading callbacks.
        prepareAds(activity, rewardedVideoPrefs, onUserEarnedReward, onAdDismissed, s -> {}, s -> {});
    }

    /**
     * The same flow for anonymous callbacks; onFail gets the ad id when the ad is closed.
     */
    public void prepareAds(final BaseActivity activity, final RewardedVideoPreferences rewardedVideoPrefs,
                           final RewardCallback rewardCallback, final FailedCallback failedCallback) {
        // Adapts the abstract callbacks to the listener types by method reference.
        prepareAds(activity, rewardedVideoPrefs, rewardCallback::onReward, failedCallback::onFail);
    }

    public void prepareAds(final BaseActivity activity, final RewardedVideoPreferences rewardedVideoPrefs,
                           final OnUserEarnedRewardListener onUserEarnedReward, final RewardedVideoLoader.OnAdDismissed onAdDismissed,
                           final RewardedVideoLoader.OnVideoAdLoadingFailed onFailedLoading, final RewardedVideoLoader.OnVideoAdStartLoading onStartLoading) {
        // Stored in a field that the click handler reads at click time, so the latest prepareAds
        // call decides which ad id is loaded.
        this.rewardedVideoPreferences = rewardedVideoPrefs;
        Log.d("XXX", "prepareAds()");
        Log.d("XXX", "rewardedVideoPrefs.remainingVideos: " + rewardedVideoPreferences.remainingVideos);
        // Zero or fewer remaining videos put the button in the failed state and attach no new
        // click handler.
        if (rewardedVideoPreferences.remainingVideos > 0) {
            setAdLoaded();

            buyBtn.setOnClickListener(view -> {
                // Entering the loading state disables the button first, so a second tap can't
                // start another load while this one runs.
                setAdLoading();
                Logger.getInstance().logDebug("xxx", "on BTN click");
                // Each tap creates a new loader for the current ad id.
                rewardedVideoLoader = new RewardedVideoLoader(rewardedVideoPreferences.adMobId);

                onStartLoading.onStartLoading(rewardedVideoPreferences.adMobId);

                    rewardedVideoLoader.loadRewardedVideoAd(activity, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            Logger.getInstance().logDebug("xxx", "onRewardedAdLoaded()");
                            // The ad is shown as soon as it loads. Nothing here leaves the loading
                            // state afterwards; in FreeItemsRoomDialog the reward and dismiss
                            // callbacks call prepareAds again through updateDialog.
                            rewardedVideoLoader.showRewardedVideoAd(activity, onUserEarnedReward, onAdDismissed);

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Logger.getInstance().logDebug("xxx", "onRewardedAdFailedToLoad()");
                            // On a load failure the button goes to the failed state, a toast is
                            // shown and onFailedLoading gets the ad id; the remaining count is not
                            // touched.
                            setAdFailedToLoad();
                            Toast.makeText(activity, activity.getText(R.string.ad_failed_to_load), Toast.LENGTH_SHORT).show();
                            onFailedLoading.onFailed(rewardedVideoPreferences.adMobId);
                        }
                    });
            });
        } else {
            setAdFailedToLoad();
        }
    }

    public void setAdLoading() {
        Logger.getInstance().logDebug("xxx", "setAdLoading()");
        loadingProgress.setVisibility(View.VISIBLE);
        buyBtn.setEnabled(false);
        buyBtn.setVisibility(View.INVISIBLE);
    }

    public void setAdLoaded() {
        Logger.getInstance().logDebug("xxx", "setAdLoaded()");

        loadingProgress.setVisibility(View.INVISIBLE);
        buyBtn.setEnabled(true);
        buyBtn.setText(buyBtn.getResources().getString(R.string.reward_item_btn_text));
        buyBtn.setVisibility(View.VISIBLE);
    }
    public void setAdFailedToLoad() {
        Logger.getInstance().logDebug("xxx", "setAdFailedToLoad()");
        loadingProgress.setVisibility(View.INVISIBLE);
        buyBtn.setEnabled(false);
        buyBtn.setText(buyBtn.getResources().getString(R.string.unavailable_caps));
        buyBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Formats you_ve_been_rewarded with the amount and the reward's name; e.g. price 5 with type
     * 100 uses reward_item_tokens for the name.
     */
    public static String getRewardedText(BaseActivity activity, int rewardType, int priceRewarded){
        return activity.getResources()
                .getString(R.string.you_ve_been_rewarded, priceRewarded,
                        activity.getResources().getString(RewardedAdItem.getNameResourceFromType(rewardType)));
    }

    /**
     * Returns 0 for types other than 100, 101000 and 106000, where FreeItemsRoomDialog's own
     * mapping falls back to the present icon.
     */
    public static int getImageResourceFromType(int rewardType) {
        int imageResource = 0;
        switch(rewardType) {
            case 100:
                imageResource = R.drawable.tokens_s;
                break;
            case 101000:
                imageResource = R.drawable.shop_booster;
                break;
            case 106000:
                imageResource = R.drawable.shop_help;
                break;
        }
        return imageResource;
    }

    /**
     * Covers the same three types as the image lookup; any other type returns 0.
     */
    public static int getNameResourceFromType(int rewardType) {
        switch(rewardType) {
            case 100:
                return R.string.reward_item_tokens;
            case 101000:
                return R.string.reward_item_booster;
            case 106000:
                return R.string.reward_item_help_kits;
        }
        return 0;
    }

    // Abstract classes, not interfaces, so the lambda calls still resolve to the listener form.
    public static abstract class RewardCallback {
        public abstract void onReward(RewardItem rewardItem);
    }

    public static abstract class FailedCallback {
        public abstract void onFail(String mobId);
    }
}
