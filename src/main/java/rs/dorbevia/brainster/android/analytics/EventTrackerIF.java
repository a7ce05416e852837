/*
 * Defines the analytics calls each tracker backend implements, plus the event names passed to them
 * as action strings. Callers can report a plain action, an action with a Bundle of parameters, a
 * user property, a token purchase, the current screen or the install source. Each implementation
 * decides which of these it actually records. The constants are grouped by area: app start, store
 * purchases, rewarded video, banners and promotions, game flow and install referrer status.
 */
package rs.dorbevia.brainster.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface EventTrackerIF {
    /**
     * Logs an event with no caller parameters; the trackers shown here add the action name itself
     * as a "value" parameter.
     */
    public void trackAction(String action);

    /**
     * Logs an event whose parameters come from the caller's Bundle.
     */
    public void trackAction(String action, Bundle bundle);


    /**
     * Sets a user-level property instead of logging an event.
     */
    public void trackProperty(String property, String value);

    /**
     * totalPrice is the whole purchase amount in the given currency code, count is the quantity
     * bought, and transactionId identifies the purchase.
     */
    public void trackTokenPurchase(String productId, float totalPrice, int count, String transactionId, String currency);


    public void setEnabled(boolean enabled);

    /**
     * Called when an activity is shown, so a backend can record the screen or attach the current
     * user.
     */
    public void startActivity(Activity activity);

    /**
     * Records where the install came from; backends store it as a property or preference rather
     * than as an event.
     */
    public void trackInstallSource(Context context, String source);

    /**
     * The string values are the event names actually sent, so changing one renames that event in
     * every backend.
     */
    public static final String AppInitialized = "app_initialized";

    /**
     * Events for the Amazon store purchase flow.
     */
    public static final String PurchaseAmazonEvaluated = "purchase_amazon_evaluated";
    public static final String PurchaseAmazonSuccessful = "purchase_amazon_successful";
    public static final String PurchaseAmazonFailed = "purchase_amazon_failed";
    public static final String PurchaseAmazonFailedInvalidSKU = "purchase_amazon_failed_invalid_sku";
    public static final String PurchaseAmazonNotSupported = "purchase_amazon_not_supported";
    public static final String PurchaseAmazonConsumed = "purchase_amazon_consumed";
    public static final String PurchaseAmazonAlreadyPurchased = "purchase_amazon_already_purchased";
    /**
     * Google store purchase events; unlike the Amazon names, these values have no store prefix.
     */
    public static final String PurchaseGoogleEvaluated = "purchase_evaluated";
    public static final String PurchaseGoogleSuccessful = "purchase_successful";
    public static final String PurchaseGoogleFailed = "purchase_failed";
    public static final String PurchaseGoogleConsumed = "purchase_consumed";
    public final static String PurchaseGoogleCanceled = "purchase_canceled";


    /**
     * Rewarded video offer lifecycle, from loading through the dialog choice to the earned reward.
     */
    public static final String RewardedVideoItemOfferShown = "ad_rewarded_video_item_shown";

    public static final String RewardedAdVideoLoaded = "rewarded_ad_video_loaded";
    public static final String RewardedAdVideoFailedToLoad = "rewarded_ad_video_failed_to_load";
    public static final String RewardedAdVideoBtnShown = "rewarded_ad_video_btn_shown";
    public static final String RewardedAdVideoDialogAccept = "rewarded_ad_video_dialog_accept";
    public static final String RewardedAdVideoDialogReject = "rewarded_ad_video_dialog_reject";
    public static final String RewardedAdVideoEarnedReward = "rewarded_ad_video_earned_reward";
    public static final String UserPressedLogout = "user_pressed_logout";
    public static final String GDPRAdsAllowed = "gdpr_ads_allowed";
    public static final String GDPRNoAds = "gdpr_no_ads";
    public static final String FriendInvite = "friend_invite";
    public static final String AppShare = "app_share";

    /**
     * Banner display and click events.
     */
    public final static String BannerShow = "banner_show";
    public final static String BannerClick = "banner_click";
    public final static String BannerBottomClick = "banner_bottom_click";
    public final static String InnerBannerClicked = "inner_banner_clicked";

    public final static String AchievementRoomOpened = "achievement_room_opened";
    public final static String TournamentRoomOpened = "tournament_room_opened";
    public final static String PromotionAdImageShown = "promotion_ad_image_shown";
    public final static String PromotionAdImageShownDimensionsError = "promotion_ad_image_dimen_err";
    public final static String PromotionAdImageClick = "promotion_ad_image_click";

    public final static String PromotionAdRewardedVideoDialogShown = "promotion_ad_video_dialog_shown";
    public final static String PromotionAdRewardedVideoStartClick = "promotion_ad_video_start_click";
    public final static String PromotionAdRewardedVideoFinished = "promotion_ad_video_finished";


    /**
     * Events for the dialog that offers a help kit for watching a rewarded video.
     */
    public final static String HelpKitRewardedAdDialogShown = "help_kit_rewarded_ad_video_dialog_shown";
    public final static String HelpKitRewardedAdAccept = "help_kit_rewarded_ad_video_accept";
    public final static String HelpKitRewardedAdDecline = "help_kit_rewarded_ad_video_decline";



    /**
     * Promotion banner shown on a given screen.
     */
    public final static String PromotionAdBannerShownQuiz = "promotion_ad_banner_shown_quiz";
    public final static String PromotionAdBannerShownAssociation = "promotion_ad_banner_shown_ass";
    public final static String PromotionAdBannerShownPuzzle = "promotion_ad_banner_shown_puzzle";
    public final static String PromotionAdBannerShownLobby = "promotion_ad_banner_shown_lobby";
    public final static String PromotionAdBannerClickLobby = "promotion_ad_banner_click_lobby";
    public final static String NoTokensPlayGameClicked = "notokens_play_game_clicked";
    public final static String ConnectionBrake = "connection_brake";
    public final static String ConnectionResume = "connection_resume";
    public final static String AppRestartDimensionsNotCalculated = "app_restart_dimension_not_calculated";
    public final static String PlayGameClicked = "play_game_clicked";
    public final static String GameStarted = "game_started";
    public final static String GameFinished = "game_finished";
    public final static String TournamentAdClicked = "tournament_ad_click";

    /**
     * Events for opening the purchase dialog and the store widgets.
     */
    public final static String PurchaseBuyDialogOpened = "purchase_buy_dialog_opened";
    public final static String PurchaseAmazonWidgetOpened = "purchase_amazon_widget_opened";
    public final static String PurchaseGoogleWidgetOpened = "purchase_google_widget_opened";
    public final static String PurchaseGoogleIlegalStateException = "purchase_illegal_state_exception";

    public final static String DorbeviaDBReferral = "dorbevia_db_referral";

    /**
     * Status events reported by the install referrer client.
     */
    public final static String InstallReferrerInitialized = "install_referrer_initialized";
    public final static String InstallReferrerNotAvailableForApp = "install_referrer_not_available_for_app";
    public final static String InstallReferrerNoConnection = "install_referrer_no_connection";
    public final static String InstallReferrerException = "install_referrer_client_exception";
    public final static String InstallReferrerNotReady = "install_referrer_client_not_ready";
    public final static String InstallReferrerServiceConnected = "install_referrer_setup_finished";
    public final static String InstallReferrerServiceDisconnected = "install_referrer_disconnected";
    public final static String InstallReferrerServiceSetupFinished = "install_referrer_setup_finished";



}
