/*
 * Stores app state in one private SharedPreferences file, each value under its own string key.
 * This covers effect and notification switches, login data, the server endpoint, client location,
 * win counts for rating prompts, ad, analytics and consent choices, and a few flags. Every setter
 * opens an editor, writes, and commits synchronously, ignoring commit's boolean result. Every
 * getter reads with a fixed default, so a key never written returns that default. The rating
 * checks depend on setWin having counted wins and on the reset methods not yet having disabled
 * their triggers.
 */
package rs.dorbevia.brainster.android;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {
	public static String PrefferanceName = "UserData";

	private static String SettingEffects = "setting_effects";
	private static String SettingNotif = "setting_notif";
	private static String SettingBooster = "setting_booster";
	/**
	 * On/off values for the three setting switches; their getters default to SettingOn.
	 */
	public static int SettingOff = 0;
	public static int SettingOn = 1;
	
	private static String GuestCode = "guest_code";
	private static String AccessKey = "access_key";
	private static String TypeLogin = "actiive_login_type";
	/**
	 * Returned by getActiveLoginType when no login type has been stored.
	 */
	public static int TypeNoLogin = -1;
	public static int TypeGuest = 0;
	public static int TypeFacebook = 1;
	public static int TypeGoogle = 2;
	public static int TypeAmazon = 3;
	
	private static String Referral ="referral" ;
	private static String ServerIp = "server_ip";
	private static String ServerPort = "server_port";
	
	/**
	 * Opened once in the constructor and shared by every getter and setter.
	 */
	private SharedPreferences sharedPreferences;
	

	private static String ClientCountryCode = "client_country_code";
	private static String ClientIp = "client_ip";
	
	/**
	 * Default win counts at which the rating and five-star rating checks first match, used while
	 * no trigger has been stored.
	 */
	public static final int winsCountForRate = 40;
	public static final int winsCountForFiveStarRate = 2;
	private static String GameWinsCount = "game_wins_count";
	private static String WinRateTrigger = "win_rate_trigger";
	private static String FiveStarRateTrigger = "five_star_rate_trigger";
	
	/**
	 * Off is -1 rather than 0, and getPersonalizedAds defaults to it when nothing has been stored.
	 */
	public static int PersonalizedAdsOn = 1;
	public static int PersonalizedAdsOff = -1;
	private static String PersonalizedAds = "personalized_ads";
	
	public static int GameplayAnalysisOn = 1;
	public static int GameplayAnalysisOff = -1;
	private static String GameplayAnalysis = "gameplay_analysis";
	
	/**
	 * getConsent defaults to ConsentNotSet, so -1 means no consent state has ever been saved.
	 */
	public static int ConsentNotSet = -1;
	public static int ConsentNotRequired = 0;
	public static int ConsentObtained = 1;
	private static String Consent = "consent";
	
	private static String PrivacyOptionRequired = "privacy_option_required";
	
	public UserPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences(PrefferanceName,
				Context.MODE_PRIVATE);
	}

	public void setSettingsEffects(int onoff) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SettingEffects, onoff);
		editor.commit();
	}
	
	public int getSettingsEffects() {
		return sharedPreferences.getInt(SettingEffects, SettingOn);
	}
	
	public void setSettingsNotif(int onoff) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SettingNotif, onoff);
		editor.commit();
	}
	
	public int getSettingsNotif() {
		return sharedPreferences.getInt(SettingNotif, SettingOn);
	}

	public void setSettingsBooster(int onoff) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SettingBooster, onoff);
		editor.commit();
	}
	
	public int getSettingsBooster() {
		return sharedPreferences.getInt(SettingBooster, SettingOn);
	}
	
	public void setGuestLoginCredentials(String code) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(GuestCode, code);
		editor.commit();
	}
	
	public String getGuestLoginCredentials() {
		// Returns null when no guest code has been saved.
		return sharedPreferences.getString(GuestCode, null);
	}
	
	public void setActiveLoginType(int type) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(TypeLogin, type);
		editor.commit();
	}
	
	public int getActiveLoginType() {
		return sharedPreferences.getInt(TypeLogin, TypeNoLogin);
	}
	
	public void setReferral(String referral) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(Referral, referral);
		editor.commit();
	}
	
	public String getReferral() {
		// Returns an empty string rather than null when unset.
		return sharedPreferences.getString(Referral, "");
	}
	
	/**
	 * Writes all three values in one commit, so they are stored together.
	 */
	public void setIpAndPort(String ip, String port, String accessKey) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(ServerIp, ip);
		editor.putString(ServerPort, port);
		editor.putString(AccessKey, accessKey);
		editor.commit();
	}
	
	public String getServerIp()
	{
		// Returns null when unset or after resetServerIpAndPort; the port and access key getters
		// behave the same way.
		return sharedPreferences.getString(ServerIp, null);
	}
	
	public String getServerPort() {
		return sharedPreferences.getString(ServerPort, null);
	}
	
	public String getAccessKey() {
		return sharedPreferences.getString(AccessKey, null);
	}
	
	/**
	 * Removes all three endpoint keys in one commit, returning their getters to null.
	 */
	public void resetServerIpAndPort() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(ServerIp);
		editor.remove(ServerPort);
		editor.remove(AccessKey);
		editor.commit();
	}
	
	/**
	 * Writes the country code and IP together, and resetClientCountryCodeAndIp removes them
	 * together.
	 */
	public void setCountryCodeAndIp(String countryCode, String ip) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(ClientCountryCode, countryCode);
		editor.putString(ClientIp, ip);
		editor.commit();
	}
	
	public String getClientCountryCode() {
		return sharedPreferences.getString(ClientCountryCode, null);
	}
	
	public void resetClientCountryCodeAndIp() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(ClientCountryCode);
		editor.remove(ClientIp);
		editor.commit();
	}
	
	/**
	 * Reads the stored count, which is 0 when missing, adds one and writes it back; the rating
	 * checks compare against this count.
	 */
	public void setWin() {
		int winsCount = sharedPreferences.getInt(GameWinsCount, 0);
		winsCount++;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(GameWinsCount, winsCount);
		editor.commit();
	}

	public boolean isTimeForRating() {
		int winsCount = sharedPreferences.getInt(GameWinsCount, 0);
		// Matches only on exact equality. With the default trigger of 40 it is true after the 40th
		// win and false again after the 41st, even without a reset.
		return winsCount == sharedPreferences.getInt(WinRateTrigger, winsCountForRate);
	}
	
	public boolean isTimeForFiveStarRating() {
		int winsCount = sharedPreferences.getInt(GameWinsCount, 0);
		// Uses the same exact match with a default trigger of 2, so it is true right after the
		// second win.
		return winsCount == sharedPreferences.getInt(FiveStarRateTrigger, winsCountForFiveStarRate);
	}

	public void resetRateTrigger() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Storing -1 disables the check: the win count starts at 0 and rises by one per win, so it
		// does not equal -1.
		editor.putInt(WinRateTrigger, -1);
		editor.commit();
	}
	
	public void resetFiveStarRateTrigger() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(FiveStarRateTrigger, -1);
		editor.commit();
	}
	
	public boolean isPrivacyOptionRequired() {
		// Returns false when the flag has never been stored.
		return sharedPreferences.getBoolean(PrivacyOptionRequired, false);
	}

	public void setPrivacyOptionRequired(boolean privacyOptionRequired) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(PrivacyOptionRequired, privacyOptionRequired);
		editor.commit();
	}
	
	public int getPersonalizedAds() {
		return sharedPreferences.getInt(PersonalizedAds, PersonalizedAdsOff);
	}

	public void setPersonalizedAds(int onoff) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(PersonalizedAds, onoff);
		editor.commit();
	}
	
	public int getGameplayAnalysis() {
		return sharedPreferences.getInt(GameplayAnalysis, GameplayAnalysisOff);
	}

	public void setGameplayAnalysis(int onoff) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(GameplayAnalysis, onoff);
		editor.commit();
	}
	
	public int getConsent() {
		// Returns ConsentNotSet until setConsent stores a value.
		return sharedPreferences.getInt(Consent, ConsentNotSet);
	}

	public void setConsent(int consentValue) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(Consent, consentValue);
		editor.commit();
	}
	
	
	
	// Hard mode questions
	private static String HardModeTrigger = "hard_mode_trigger";

	public boolean isTimeForHardModeDialog() {
		// Returns false when unset, and resetHardModeTrigger writes that same false.
		return sharedPreferences.getBoolean(HardModeTrigger, false);
	}
	public void resetHardModeTrigger() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(HardModeTrigger, false);
		editor.commit();
	}
		
	
	
	// push notification referral
	private static String PushNotificationReferral = "push_notification_referral";
	private static final String PushNotificationText = "notif#";
	public void setPushNotificationReferral(String pushNotificationId) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Prefixes the ID, so ID "42" is stored as "notif#42"; a null ID is concatenated as
		// "notif#null".
		editor.putString(PushNotificationReferral, PushNotificationText + pushNotificationId);
		editor.commit();
	}
	
	public String getPushNotificationReferral() {
		return sharedPreferences.getString(PushNotificationReferral, "");
	}
	
	public void resetPushNotificationReferral() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes an empty string, the same value the getter returns when nothing is stored.
		editor.putString(PushNotificationReferral, "");
		editor.commit();
	}
	
	
	
	private static String RewardedVideoResponseAccepted = "rewarded_video_accepted";
	private static String RewardedVideoResponseDeclined = "rewarded_video_declined";
	
	public void setRewardedVideoResponse(boolean accepted) {
		// Keeps separate counters for accepted and declined answers.
		String videoResponseKey = accepted ? RewardedVideoResponseAccepted 
										   : RewardedVideoResponseDeclined;
		// A missing counter reads as 0, so the first answer of each kind stores 1.
		int videoResponseValue = sharedPreferences.getInt(videoResponseKey, 0) + 1;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(videoResponseKey, videoResponseValue);
		editor.commit();
	}

}
