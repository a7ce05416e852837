/*
 * Offers the player a help kit, shown as "x" plus count, for watching a rewarded AdMob video.
 * Loading starts in the constructor, and the watch button appears only once the load callback
 * arrives; on failure the spinner is hidden and a Close button is added instead. When the user
 * earns the reward, the dialog closes, a GetVideoAdReward message with the earned amount goes to
 * the player controller and a toast reports it. The response flag is saved and tracked when the
 * dialog closes.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.ads.RewardedVideoLoader;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.gui.widget.TextIconButton;
import rs.selvavik.player.message.GetVideoAdReward;

public class DialogRewardedVideoAvailable extends DialogBasic {

    private TextIconButton watchVideoBtn;
    private RewardedVideoLoader rewardedVideoLoader;
    /**
     * Set once the load fails, so callers can check hasFailedToLoad after the load callback has
     * run.
     */
    private boolean failedToLoad = false;
    /**
     * True as soon as the watch button is tapped, even if no reward follows; the close listener
     * records it as accept or decline.
     */
    private boolean response = false;


    public DialogRewardedVideoAvailable(final BaseActivity activity, int count, String rewardedVideoAdMobId) {
        super(activity, R.layout.dialog_rewarded_video_available);

        rewardedVideoLoader = new RewardedVideoLoader(rewardedVideoAdMobId);

        contentHolder.findViewById(R.id.dialog_header).setBackgroundResource(R.drawable.empty_button);
        contentHolder.findViewById(R.id.content_container).setBackgroundResource(R.drawable.empty_button);
        contentHolder.findViewById(R.id.dialog_footer).setBackgroundResource(R.drawable.empty_button);

        setTitle("");

        ((FontTextView) contentHolder.findViewById(R.id.text_help_kit)).setText("x" + count);

        watchVideoBtn = (TextIconButton) contentHolder.findViewById(R.id.watch_video_btn);
        watchVideoBtn.setYellow();
        watchVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                response = true;

                rewardedVideoLoader.showRewardedVideoAd(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        DialogRewardedVideoAvailable.this.close();

                        GetVideoAdReward message = new GetVideoAdReward();
                        message.amount = rewardItem.getAmount();
                        // The amount comes from the ad's RewardItem; the group id is a fixed
                        // value.
                        message.rewardGroupId = 106000;

                        activity.getApp().getPlayerController().sendMessage(message);

                        Toast.makeText(activity,
                                activity.getString(R.string.you_ve_been_rewarded, rewardItem.getAmount(), rewardItem.getType()),
                                Toast.LENGTH_SHORT).show();
                    }
                }, new RewardedVideoLoader.OnAdDismissed() {
                    @Override
                    public void onDismissed(String rewardedVideoId) {
                    }
                });
            }
        });

        // The callbacks may arrive before or after the dialog is shown, so the view changes apply
        // either way while the toast checks isShown.
        rewardedVideoLoader.loadRewardedVideoAd(activity, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                setVideoLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                failedToLoad = true;

                contentHolder.findViewById(R.id.watch_video_loading_progress).setVisibility(View.INVISIBLE);

                // Gives the user a way to close, since setVideoLoaded is never reached on this
                // path and the button holder is not shown by this code.
                addCenterButton(R.string.close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });

                if (isShown) {
                    Toast.makeText(parent, R.string.rewarded_ad_video_did_not_load, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A tap on watch that earns nothing still stores and tracks true here, because response
        // was set before the ad was shown.
        setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                activity.getApp().getUserPreferences().setRewardedVideoResponse(response);
                activity.getApp().getTracker().trackAction(response ? "help_kit_rewarded_ad_video_accept" : "help_kit_rewarded_ad_video_decline");
            }
        });
    }

    public boolean hasFailedToLoad() {
        return failedToLoad;
    }

    /**
     * Hides the spinner and shows the button holder; the load callback calls it, and it can also
     * be called from outside.
     */
    public void setVideoLoaded() {
        contentHolder.findViewById(R.id.watch_video_loading_progress).setVisibility(View.INVISIBLE);
        contentHolder.findViewById(R.id.watch_video_btn_holder).setVisibility(View.VISIBLE);
    }
}
