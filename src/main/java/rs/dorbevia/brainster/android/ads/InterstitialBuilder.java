/*
 * Keeps loaded AdMob interstitial ads in one shared instance, keyed by ad unit id, so they can be
 * loaded ahead of time and shown later on a random chance. prepareInterstitial builds a request
 * and stores the ad once it loads. The request is non-personalized unless the user turned
 * personalized ads on. showInterstitial removes the stored ad and shows it only when the
 * preferences are enabled and a random draw passes their frequency. A dismissed ad is also dropped
 * from the map, so another prepare call is needed before the next show.
 */
package rs.dorbevia.brainster.android.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.HashMap;
import java.util.Random;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.UserPreferences;
import rs.selvavik.player.message.InterstitialPreferences;

public class InterstitialBuilder {
   private static InterstitialBuilder instance;
   private HashMap<String, InterstitialAd> interstitailas = new HashMap<>();

   private InterstitialBuilder() {
   }

   /**
    * Creates the single shared instance on the first call and returns that same object afterwards.
    */
   public static InterstitialBuilder getInstance() {
      if (instance == null)
         instance =new InterstitialBuilder();
      return instance;
   }


   public void prepareInterstitial(final String adMobId, BaseActivity act) {
      FullScreenContentCallback fullScreenContentCallback =new FullScreenContentCallback() {
         @Override
         public void onAdDismissedFullScreenContent() {
            interstitailas.remove(adMobId);
         }
      };

      int personal= act.getApp().getUserPreferences().getPersonalizedAds();
      AdRequest adRequest;
      Bundle extras = new Bundle();
      // The "npa" extra set to "1" marks an AdMob request as non-personalized; the bundle is
      // attached only in the else branch, when personalized ads are not on.
      extras.putString("npa", "1");
      if (personal == UserPreferences.PersonalizedAdsOn) {
         adRequest = new AdRequest.Builder().build();
      } else {
         adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
      }
      InterstitialAd.load(act, adMobId, adRequest,
              new InterstitialAdLoadCallback() {
                 @Override
                 public void onAdLoaded(InterstitialAd ad) {
                    // Replaces any ad already stored under the same id. A failed load leaves the
                    // map unchanged, so a later show finds nothing for that id.
                    interstitailas.put(adMobId, ad);
                    ad.setFullScreenContentCallback(fullScreenContentCallback);
                 }

                 @Override
                 public void onAdFailedToLoad(LoadAdError loadAdError) {

                 }
              });
   }

   public void prepareInterstitial(InterstitialPreferences preferences, BaseActivity act) {
      if (preferences != null && preferences.enabled) {
         prepareInterstitial(preferences.adMobId, act);
      }
   }


   public void showInterstitial(BaseActivity act, InterstitialPreferences preferences) {
      if (preferences == null || !preferences.enabled) {
         return;
      }
      // nextFloat returns a value in [0,1). With frequency 0.25, a draw of 0.3 returns early and a
      // draw of 0.2 continues, so about a quarter of calls reach the ad. A frequency of 1 or more
      // always passes, and 0 lets almost nothing through.
      float rlt = new Random().nextFloat();
      if (rlt > preferences.frequency) {
         return;
      }


      InterstitialAd interstitial = interstitailas.get(preferences.adMobId);
      if (interstitial != null) {
         // Removed before showing so the same ad object is never shown twice; a fresh prepare call
         // must load the next one.
         interstitailas.remove(preferences.adMobId);
         interstitial.show(act);
      }
   }
}
