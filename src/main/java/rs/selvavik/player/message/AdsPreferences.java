package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Preferences for various ad types.
 */
public class AdsPreferences extends ServerEvent {
	
	/**
	 * Values for sourceType, naming the ad network used to show ads.
	 */
	public static final int AdMob = 0;
	public static final int Facebook = 1;

	/**
	 * The source provider for display and interaction of the ads from a predefined list of networks (eg. 0 - MobileAds, 1 - Facebook) 
	 */
	public int sourceType;
	
	/**
	 * Should banners be enabled?
	 */
	public boolean bannerEnabled;
	
	/**
	 * Should interstitial ads be enabled?
	 */
	@Deprecated
	public boolean interstitialEnabled;

	/**
	 * How many times on average an interstitial add should be displayed.<br>
	 * Interval  [0, 1], where 0 = never, and 1 = every time.
	 */
	@Deprecated
	public float interstitialFrequency;
	
	/**
	 * What is the id of an interstitial ad to be played.
	 */
	@Deprecated
	public String interstitialAdMobId;
	
	/**
	 * Should rewarded video ads be enabled?
	 */
	@Deprecated
	public boolean rewardedVideoEnabled;
	
	/**
	 * What is the id of an rewardedVideo ad to be played.
	 */
	@Deprecated
	public String rewardedVideoAdMobId;
	
	/**
	 * What amount of tokens is the user rewarded for watching a video.
	 */
	@Deprecated
	public int rewardedVideoPrice;
	
	/**
	 * The preferences for the token reward rewarded ad
	 */
	public RewardedVideoPreferences videoPreferencesToken  = new RewardedVideoPreferences();
	
	/**
	 * The preferences for the low on tokens rewarded ad
	 */
	public RewardedVideoPreferences videoPreferencesTokenLow  = new RewardedVideoPreferences();
	
	/**
	 * The preferences for the helpKit rewarded ad
	 */
	public RewardedVideoPreferences videoPreferencesHelpKit  = new RewardedVideoPreferences();
	
	/**
	 * Preferences for the booster rewarded ad
	 */
	public RewardedVideoPreferences videoPreferencesBooster  = new RewardedVideoPreferences();
	
	/**
	 * Preferences for the daily reward rewarded ad
	 */
	public RewardedVideoPreferences videoPreferencesDailyReward  = new RewardedVideoPreferences();
	
	/**
	 * The preferences for the interstitial on log in
	 */
	public InterstitialPreferences logInInterstitial = new InterstitialPreferences();
	
	/**
	 * The preferences for the interstitial shown when the user goes back to the lobby
	 */
	public InterstitialPreferences backToLobbyInterstitial = new InterstitialPreferences(); 
	
	/**
	 * Returns true if any of all available ads are currently enabled
	 */
	public boolean areAdsEnabled() {
		// Reads only the three top-level flags, so the per-placement enabled flags on the
		// interstitial preferences are not counted here.
		return (bannerEnabled || interstitialEnabled || rewardedVideoEnabled);
	}
	/**
	 * Reads the deprecated top-level flag, not logInInterstitial or backToLobbyInterstitial.
	 */
	public boolean areInterstitalsEnabled() {
		return interstitialEnabled;
	}
	public boolean areBannersEnabled() {
		return bannerEnabled;
	}
	/**
	 * Reads the deprecated top-level flag, not the per-type video preferences.
	 */
	public boolean areRewardedVideosEnabled() {
		return rewardedVideoEnabled;
	}
	
	/**
	 * Total videos watched by player across all rewarded video types.
	 */
	public int getTotalVideosWatched() {
		// All five rewarded video types count; a new type added as a field must also be listed
		// here or its views are left out.
		ArrayList<RewardedVideoPreferences> rewardedVideosPref = new ArrayList<RewardedVideoPreferences>();
		rewardedVideosPref.add(videoPreferencesToken);
		rewardedVideosPref.add(videoPreferencesTokenLow);
		rewardedVideosPref.add(videoPreferencesHelpKit);
		rewardedVideosPref.add(videoPreferencesBooster);
		rewardedVideosPref.add(videoPreferencesDailyReward);
		
		int totalVideosWatched = 0;
		
		for (RewardedVideoPreferences rvp : rewardedVideosPref) {
			// Views per type are initial minus remaining, e.g. initVideos 5 and remainingVideos 2
			// adds 3; a remaining count above the initial one makes the sum smaller.
			totalVideosWatched += rvp.initVideos - rvp.remainingVideos;
		}
		
		return totalVideosWatched;
	}
		
	
}
