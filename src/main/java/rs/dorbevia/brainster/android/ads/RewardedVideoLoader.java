/*
 * Loads and shows one AdMob rewarded ad for a single ad unit id, and reports reward-offer
 * analytics. loadRewardedVideoAd requests an ad using the part of the id before any "#", keeps the
 * loaded ad and passes both load outcomes on to the caller's callback. showRewardedVideoAd does
 * something only after a successful load. The held ad is cleared once shown or dismissed, so each
 * show needs a new load. The dismiss listener receives the full stored id, including any "#"
 * suffix.
 */
package rs.dorbevia.brainster.android.ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.util.log.Logger;

public class RewardedVideoLoader {
   private static final String TAG = "RewardedVideoBuilder";
   /**
    * Null until a load succeeds, and null again once the ad has been shown or dismissed.
    */
   private RewardedAd rewardedVideoAd;
   private String rewardedVideoAdMobId;

   public RewardedVideoLoader(String rewardedVideoAdMobId) {
      this.rewardedVideoAdMobId = rewardedVideoAdMobId;
   }

   public void loadRewardedVideoAd(final BaseActivity activity, final RewardedAdLoadCallback callback) {


      Logger.getInstance().logDebug("xxx", "loadRewardedVideoAd()");

      AdRequest adRequest = new AdRequest.Builder().build();

      Logger.getInstance().logDebug("xxx", "xxx RewardedAd.load");
      // split("#")[0] keeps the text before the first "#": "abc#2" loads unit "abc", and an id
      // without "#" is used whole.
      RewardedAd.load(activity, rewardedVideoAdMobId.split("#")[0], adRequest, new RewardedAdLoadCallback() {
         @Override
         public void onAdLoaded(RewardedAd rewardedAd) {
            Logger.getInstance().logDebug("xxx", "xxx RewardedAd.onAdLoaded");
            super.onAdLoaded(rewardedAd);
            rewardedVideoAd = rewardedAd;
            // The caller's callback receives the same ad object that is now held for
            // showRewardedVideoAd.
            callback.onAdLoaded(rewardedVideoAd);
         }

         @Override
         public void onAdFailedToLoad(LoadAdError loadAdError) {
            Logger.getInstance().logDebug("xxx", "xxx RewardedAd.onAdFailedToLoad");
            super.onAdFailedToLoad(loadAdError);
            callback.onAdFailedToLoad(loadAdError);
         }
      });

   }

   public void showRewardedVideoAd(final BaseActivity activity, OnUserEarnedRewardListener onUserEarnedRewardListener, final OnAdDismissed onDismissed) {

      Logger.getInstance().logDebug("xxx", "showRewardedVideoAd()");

      // Without a successful load, or after the ad was already shown, this returns without showing
      // anything or calling any listener.
      if (rewardedVideoAd != null) {
         rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdShowedFullScreenContent() {
               // Called when ad is shown.
               Logger.getInstance().logDebug(TAG, "Ad was shown.");
               // Cleared as soon as the ad appears, so a second show call cannot display it again.
               rewardedVideoAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
               // Called when ad fails to show.
               Logger.getInstance().logDebug(TAG, "Ad failed to show.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
               // Called when ad is dismissed.
               Logger.getInstance().logDebug(TAG, "Ad was dismissed.");
               rewardedVideoAd = null;
               // Passes the full stored id, not the part before "#" that was used for loading.
               onDismissed.onDismissed(rewardedVideoAdMobId);
            }
         });
         rewardedVideoAd.show(activity, onUserEarnedRewardListener);
      }
   }


   /**
    * Packs the spot name, the reward type name, the amount as a string and the dialog position
    * into a Bundle, then sends it under the given action name through the app's tracker.
    */
   public static void trackAction(BaseActivity activity, String spotName, int type, int amount, String dialogPosition, String action) {
      Bundle vga = new Bundle();
      vga.putString("spotPosition", spotName);
      vga.putString("rewardType", RewardedVideoLoader.getType(type));
      vga.putString("spotRewardAmount", "" + amount);
      vga.putString("dialogPosition", dialogPosition);
      activity.getApp().getTracker().trackAction(action, vga);
   }

   /**
    * Maps reward type codes to analytics names: 106000 gives "HelpKit", 100 gives "GoldToken",
    * 101000 gives "Booster", and any other code gives "UnknownType".
    */
   public static String getType(int type) {
      String name;
      switch (type) {
         case 106000:
            name = "HelpKit";
            break;
         case 100:
            name = "GoldToken";
            break;
         case 101000:
            name = "Booster";
            break;
         default:
            name = "UnknownType";
            break;
      }

      return name;
   }

   /**
    * Receives the full ad id after the user closes a shown rewarded ad.
    */
   public interface OnAdDismissed {
      void onDismissed(String mobId);
   }

   /**
    * Listener that receives an ad id when a video ad starts loading.
    */
   public interface OnVideoAdStartLoading {
      void onStartLoading(String mobId);
   }

   /**
    * Listener that receives an ad id when a video ad fails to load.
    */
   public interface OnVideoAdLoadingFailed {
      void onFailed(String mobId);
   }
}
