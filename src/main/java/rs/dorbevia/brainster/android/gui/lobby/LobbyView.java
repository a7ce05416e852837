/*
 * Runs the game lobby screen: it inflates the lobby layout and binds its widgets, then fills them
 * from the state that `PlayerController` caches (tokens, rank progress, storage counts, friends,
 * server status). Because the constructor registers this view as a controller listener, incoming
 * server messages reach the handlers set up in `buildHandlers`. Most of those handlers ignore the
 * payload and rerun one of the `refresh…` or `handle…` methods, which re-read the controller.
 * One-shot items (daily rewards, weekly league results, a resumable game) each show a dialog and
 * are then cleared from the controller, so the same item is not shown twice. The
 * `preventInterstitial` flag records whether a dialog or the play button already took the player's
 * attention during this visit, and interstitial ads are only requested while it is false. Swipes
 * anywhere except the friends bar open the achievements or tournament rooms.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import rs.dorbevia.brainster.android.PlayerController;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.UserPreferences;
import rs.dorbevia.brainster.android.ads.InterstitialBuilder;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.gui.ControlledView;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.dialog.DialogBasic;
import rs.dorbevia.brainster.android.gui.dialog.DialogDailyTokensVersion2;
import rs.dorbevia.brainster.android.gui.dialog.DialogRewardedVideoAvailable;
import rs.dorbevia.brainster.android.gui.dialog.DialogShop;
import rs.dorbevia.brainster.android.gui.dialog.FreeItemsRoomDialog;
import rs.dorbevia.brainster.android.gui.games.GameActivity;
import rs.dorbevia.brainster.android.gui.widget.DialogButton;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.BannerBuilder;
import rs.dorbevia.brainster.android.util.HorizontalListView;
import rs.dorbevia.brainster.android.util.Locator;
import rs.dorbevia.brainster.android.util.OnSwipeTouchListener;
import rs.selvavik.communication.message.GameAvailable;
import rs.selvavik.player.achievements.message.AchievementReward;
import rs.selvavik.player.achievements.message.RequestAchievementInfo;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.league.message.ListPositionMaximum;
import rs.selvavik.player.message.AdsPreferences;
import rs.selvavik.player.message.CancelResumeGame;
import rs.selvavik.player.message.ChallengeResponse;
import rs.selvavik.player.message.FreeTokensResponse;
import rs.selvavik.player.message.FriendChallengeRequest;
import rs.selvavik.player.message.FriendChallengeResponse;
import rs.selvavik.player.message.FriendStatusUpdate;
import rs.selvavik.player.message.FriendsStatus;
import rs.selvavik.player.message.LoadRangList;
import rs.selvavik.player.message.PlayNowRandom;
import rs.selvavik.player.message.PlayWithFriend;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.PromotionAndroid;
import rs.selvavik.player.message.PromotionAndroidList;
import rs.selvavik.player.message.ServerStatus;
import rs.selvavik.player.reward.message.DailyRewards;
import rs.selvavik.player.reward.message.RankChanged;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.message.ActivateItem;
import rs.selvavik.player.store.message.DeactivateItem;
import rs.selvavik.player.store.message.StorageContent;

/**
 * Lobby screen view that owns the lobby widgets, their click listeners and the lobby's message
 * handlers.
 */
public class LobbyView extends ControlledView {

    /**
     * Milliseconds to wait, through `Handler.postDelayed`, before pending promotions are shown
     * after the lobby is built.
     */
    public static final int ShowPromotionDelayMillis = 1500;

    /**
     * Compared with `PromotionAndroid.position`: 0 marks a full-screen interceptor popup and 1 a
     * bottom banner. Promotions with any other position are never picked by `showPromotions`.
     */
    public static final int InterceptorBanner = 0;
    public static final int BottomBanner = 1;

    /**
     * Source of all cached server state read here, and the channel for every outgoing message;
     * this view registers with it in the constructor and unregisters in `onDestroy`.
     */
    private PlayerController playerController;

    /**
     * Bounds of the friends bar used to keep swipe detection off it; an end X of 0 means the
     * bounds are not yet computed, so `isTouchOnFriendsList` computes them on first touch, after
     * layout has given the bar a size.
     */
    private int friendsBarStartX  = 0;
    private int friendsBarStartY  = 0;
    private int friendsBarEndX    = 0;
    private int friendsBarEndY    = 0;
    /**
     * Set to true whenever a dialog is shown or the play button is pressed; while true, neither
     * the back-to-lobby nor the log-in interstitial is requested, and other code can read it
     * through `shouldPreventInterstitial`.
     */
    private boolean preventInterstitial = false;
    /**
     * Built at most once by `prepareHelpKitAds` and reused by `handleHelpKitAds`, which only shows
     * it if it has not failed to load.
     */
    private DialogRewardedVideoAvailable dialogRewardedVideoAvailable = null;

    /**
     * Passed to every `ChallangeFriendTooltipVersion2` created from the friends list; this class
     * neither reads nor writes it itself, so its keys and values are defined by that tooltip.
     */
    private HashMap<Long, Integer> invitations = new HashMap<>();
    /**
     * Ids of friends whose challenge dialog is currently shown or queued; an id is added before
     * the dialog is built and removed in that dialog's close listener.
     */
    private HashSet<Long> shownInvitations = new HashSet<>();

    private RelativeLayout toolbarContainer;

    private ImageView achievementsBtn;
    private ImageView tournamentBtn;

    private RelativeLayout lobbyCenterContainer;

    private ImageView buyTokensBtn;
    private ImageView buyBoostBtn;
    private ImageView buyHelpBtn;

    private RelativeLayout startGameBtn;

    private FontTextView feathersCount;

    private RelativeLayout goldCoinsContainer;
    private FontTextView goldCoinsLabel;
    private ImageView goldCoinsIcon;

    private RelativeLayout helpItemsContainer;
    private FontTextView helpItemsLabel;
    private ImageView helpItemsIcon;

    private RelativeLayout boostItemsContainer;
    private FontTextView boostItemsLabel;
    private ImageView boostItemsIcon;

    private ImageView settingsButton;
    private RelativeLayout settingsContainer;

    private View boosterOnOffBtn;

    private RelativeLayout friendsContainer;
    private HorizontalListView friendsList;
    private FontTextView playersOnline;

    private RelativeLayout adsContainer;

    /**
     * Adapter behind the horizontal friends list; `refreshFriendsStatus` refills it with friends
     * followed by "-1" placeholder entries.
     */
    private FriendsAdapter friendsAdapter;
    /**
     * Most recent shop dialog built by `showShopDialog`, or null before the shop was first opened;
     * kept so that `PlayerInfo` messages and `onResume` can update its values.
     */
    private DialogShop shop;

    private ImageView currentTitleIcon;
    private ImageView nextTitleIcon;
    private ProgressBar titleProgress;
    private FontTextView titleBarProgressText;

    /**
     * Used both as this view's own touch listener and inside `onInterceptTouchEvent`, so a swipe
     * that starts on a child button is still detected.
     */
    private OnSwipeTouchListener onSwipeTouchListener;
    /**
     * Highlight over the gold coins area that blinks after the soft wall dialog is confirmed; it
     * is made visible only for the length of that animation.
     */
    private View shopAnimatedView;
    /**
     * Arrow pointing at the gold coins label, created on the first soft wall confirmation and
     * reused afterwards; tapping the buy tokens button or the gold coins container hides it again.
     */
    private ImageView softWallArrow;

    private ImageView rewardedAdTokenBtn;
    /**
     * Last toast from `showToast`, kept so that a still visible one can be cancelled before the
     * next is shown.
     */
    private Toast toast;
    private RelativeLayout freeTokensBtn;

    /**
     * Only calls the parent constructor: no layout is inflated, no widget is bound and nothing is
     * registered with the player controller, so every field stays null.
     */
    public LobbyView(final Context context) {
        super(context);
    }

    /**
     * Builds the whole lobby in a fixed order: inflate and bind widgets, sync the booster button,
     * wire listeners, refresh all displayed state, show any pending one-shot dialogs and rating
     * prompts, then either schedule promotions or request the back-to-lobby interstitial, and
     * finally set up the rewarded-video button and ad banner. When `startedFromLoadingActivity` is
     * true the back-to-lobby interstitial is never requested.
     */
    public LobbyView(final LobbyActivity activity, final boolean startedFromLoadingActivity){
        super(activity);

        inflate(activity, R.layout.lobby_main_version_2, this);

        playerController = getApp().getPlayerController();
        // From here on, messages for the handlers registered in `buildHandlers` can reach this
        // view; the matching `unregisterListener` call is in `onDestroy`.
        playerController.registerListener(this);

        UserPreferences pref = getApp().getUserPreferences();

        toolbarContainer = (RelativeLayout) findViewById(R.id.lobby_main_toolbar);

        achievementsBtn = (ImageView) findViewById(R.id.achievements_btn);
        tournamentBtn = (ImageView) findViewById(R.id.tournament_btn);

        lobbyCenterContainer = (RelativeLayout) findViewById(R.id.lobby_center_layout);

        buyTokensBtn = (ImageView) findViewById(R.id.buy_tokens_btn);
        buyBoostBtn = (ImageView) findViewById(R.id.buy_boost_btn);
        buyHelpBtn = (ImageView) findViewById(R.id.buy_help_btn);

        startGameBtn = (RelativeLayout) findViewById(R.id.start_game_btn);

        feathersCount = (FontTextView) findViewById(R.id.feathers_count);

        goldCoinsContainer = (RelativeLayout) findViewById(R.id.gold_coins_container);
        goldCoinsLabel = (FontTextView) findViewById(R.id.gold_coins_count);
        goldCoinsIcon = (ImageView)findViewById(R.id.gold_coins_icon);

        helpItemsContainer = (RelativeLayout) findViewById(R.id.help_item_container);
        helpItemsLabel = (FontTextView) findViewById(R.id.help_item_count);
        helpItemsIcon = (ImageView)findViewById(R.id.help_item_icon);

        boostItemsContainer = (RelativeLayout) findViewById(R.id.boost_item_container);
        boostItemsLabel = (FontTextView) findViewById(R.id.boost_item_count);
        boostItemsIcon = (ImageView) findViewById(R.id.boost_item_icon);

        settingsButton = (ImageView) findViewById(R.id.settings_btn);
        settingsContainer = (RelativeLayout) findViewById(R.id.settings_container);

        boosterOnOffBtn = findViewById(R.id.booster_active);

        // The item read with keys 101000 and 0 is the one whose count the boost label shows. When
        // the player owns at least one, the stored booster preference is made to match the item's
        // in-use flag; when none is owned, the preference is left as it was and the button just
        // shows the off image.
        Item booster = playerController.getStorageItem(101000, 0);

        if(booster != null && booster.count > 0){
            if(booster.isInUse()) {
                pref.setSettingsBooster(UserPreferences.SettingOn);

                boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_on);
            } else {
                pref.setSettingsBooster(UserPreferences.SettingOff);

                boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_off);
            }
        } else  {
            boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_off);
        }

        friendsContainer = (RelativeLayout) findViewById(R.id.lobby_main_friends_bar);
        friendsList = (HorizontalListView) findViewById(R.id.friends_list);
        playersOnline = (FontTextView) findViewById(R.id.active_players_text);

        adsContainer = (RelativeLayout) findViewById(R.id.banner_container);

        friendsAdapter = new FriendsAdapter(activity);
        friendsList.setAdapter(friendsAdapter);
        friendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {

                // A "-1" id string marks a placeholder added by `refreshFriendsStatus`, so tapping
                // one shares an invite instead of opening a challenge. The tapped position is
                // looked up again in `getFriendsSorted()`, which matches the adapter only while
                // that list holds the same entries that `refreshFriendsStatus` passed to `fill`.
                if("-1".equals(getApp().getFriendsManager().getFriendsSorted().get(i).facebookIdString)){
                    getApp().getSoundManager().playClick();
                    sendShare();
                } else {
                    activity.showTooltip(new ChallangeFriendTooltipVersion2(LobbyView.this, activity,
                            view, getApp().getFriendsManager().getFriendsSorted().get(i),
                            invitations));
                }
            }
        });

        currentTitleIcon = (ImageView) findViewById(R.id.current_title);
        nextTitleIcon = (ImageView) findViewById(R.id.next_title);
        titleProgress = (ProgressBar) findViewById(R.id.title_progress);
        titleBarProgressText = (FontTextView) findViewById(R.id.title_progress_text);
        // A TextView's marquee scrolling only runs while the view is selected.
        titleBarProgressText.setSelected(true);
        titleBarProgressText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                activity.showTooltip(new RatingInfoTooltip(activity, view));
            }
        });

        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The listener given to the settings dialog does not log out by itself; it opens a
                // logout confirmation, and only that dialog's listener calls `logOut(-1)`.
                activity.showDialog(getApp().getDialogBuilder().buildSettingsDialog(activity, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OnClickListener l = new OnClickListener(){
                            @Override
                            public void onClick(final View view){
                                activity.logOut(-1);
                            }
                        };

                        getApp().getSoundManager().playClick();

                        activity.showDialog(getApp().getDialogBuilder().buildLogoutDialog(
                                activity, l));

                        trackAction("user_pressed_logout");
                    }
                }));
            }
        });

        currentTitleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The third argument is 0 for the current-title icon and 1 for the next-title icon
                // below.
                activity.showTooltip(new
                        RankTitleTooltipVersion2(activity, currentTitleIcon, 0));
            }
        });

        nextTitleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                activity.showTooltip(new
                        RankTitleTooltipVersion2(activity, nextTitleIcon, 1));
            }
        });

        achievementsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Input stays disabled while the room opens, so that another tap cannot start a
                // second transition; nothing in this listener enables it again.
                activity.disableUserInteraction();
                getApp().getSoundManager().playClick();

                // The request goes out before the opening animation is played, so its reply can
                // arrive while the animation runs.
                playerController.sendMessage(new RequestAchievementInfo());

                activity.getOpenAchievementsAnimator().play();

                trackAction("achievement_room_opened");
            }
        });

        tournamentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                activity.disableUserInteraction();

                getApp().getSoundManager().playClick();

                playerController.sendMessage(new LoadRangList());
                activity.getOpenTournamentAnimator().play();

                trackAction("tournament_room_opened");
            }
        });

        buyTokensBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                getApp().getSoundManager().playClick();

                // The soft wall arrow has done its job once token buying is opened, so it is
                // hidden; the view is kept and shown again on the next soft wall confirmation.
                if(softWallArrow != null){
                    softWallArrow.setVisibility(View.GONE);
                }

                activity.showBuyTokensDialog();
            }
        });

        goldCoinsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                getApp().getSoundManager().playClick();

                if(softWallArrow != null){
                    softWallArrow.setVisibility(View.GONE);
                }

                activity.showBuyTokensDialog();
            }
        });

        goldCoinsIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The gold, help and boost icons pass 0, 1 and 2 respectively to the same tooltip
                // class.
                activity.showTooltip(new LobbyIconInfoTooltip(activity, goldCoinsIcon, 0));
            }
        });

        buyHelpBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                getApp().getSoundManager().playClick();

                // The help button and the help container both open the shop on tab 0, while both
                // boost controls open tab 1.
                showShopDialog(0);
            }
        });

        helpItemsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                getApp().getSoundManager().playClick();

                showShopDialog(0);
            }
        });

        helpItemsIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                activity.showTooltip(new LobbyIconInfoTooltip(activity, helpItemsIcon, 1));
            }
        });

        buyBoostBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(final View view) {
                getApp().getSoundManager().playClick();

                showShopDialog(1);
            }
        });

        boostItemsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                getApp().getSoundManager().playClick();

                showShopDialog(1);
            }
        });

        boostItemsIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                activity.showTooltip(new LobbyIconInfoTooltip(activity, boostItemsIcon, 2));
            }
        });

        startGameBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                getApp().getSoundManager().playClick();
                // Set on every press, even when the game does not start, so no back-to-lobby or
                // log-in interstitial is requested after the player has tried to play.
                preventInterstitial = true;

                // Checks run in order: during maintenance only the maintenance dialog appears;
                // without enough tokens, the soft wall info dialog is used while its free tokens
                // are still unspent and the insufficient tokens dialog otherwise; only when
                // neither check applies does matchmaking start.
                if(playerController.getServerStatus().isMaintaingPeriod){
                    activity.showDialog(getApp().getDialogBuilder().buildMaintainingDialog(
                            activity));
                } else if (!playerController.hasEnoughTokensForGame()) {

                    if(activity.getApp().getPlayerController().getSoftWallInfo() != null &&
                            !getApp().getPlayerController().getSoftWallInfo().freeTokensSpent){
                        showSoftWallInfoDialog();
                    } else {
                        activity.showDialog(getApp().getDialogBuilder().
                                buildInsufficientTokensDialog(activity));
                    }

                    trackAction("notokens_play_game_clicked");

                } else {
                    trackAction("play_game_clicked");

                    activity.disableUserInteraction();

                    // The lobby exit animation runs first and the matching view opens after it;
                    // `PlayNowRandom` is sent and the search animation begins only when that
                    // second step starts, so the match request never goes out while the lobby is
                    // still animating.
                    AbstractAnimator openMatchingViewAnimator = activity.getOpenMatchingViewAnimator();

                    SequenceAnimator animator = new SequenceAnimator();

                    animator.addAnimator(getStartGameAnimation());

                    openMatchingViewAnimator.addAnimationListener(new StartAnimationListener(){
                       @Override
                       public void onAnimationStart(final Animation animation) {
                           playerController.sendMessage(new PlayNowRandom());
                           activity.getSearchAnimator().play();
                       }
                   });

                    animator.addAnimator(openMatchingViewAnimator);

                    // Input, disabled just above, is enabled again only once the whole sequence
                    // has ended.
                    animator.addAnimationListener(new EndAnimationListener(){
                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            activity.enableUserInteraction();
                        }
                    });

                    activity.getAnimExecutor().scheduleAnimation(animator);
                }
            }
        });

        // Left and right swipes open the achievements and tournament rooms exactly as their
        // buttons do, minus the click sound.
        onSwipeTouchListener = new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeLeft() {
                activity.disableUserInteraction();

                playerController.sendMessage(new RequestAchievementInfo());

                activity.getOpenAchievementsAnimator().play();

                trackAction("achievement_room_opened");
            }

            @Override
            public void onSwipeRight() {
                activity.disableUserInteraction();

                playerController.sendMessage(new LoadRangList());
                activity.getOpenTournamentAnimator().play();

                trackAction("tournament_room_opened");
            }
        };

        setOnTouchListener(onSwipeTouchListener);

        // Toggles the booster: the stored preference and the button image change at once, before
        // any reply from the server, and `activate`/`deactivate` send the request. An inactive
        // booster with a count of 0 opens the shop on the boost tab instead; when no booster item
        // exists, the button is just shown as off.
        boosterOnOffBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                getApp().getSoundManager().playClick();
                Item booster = playerController.getStorageItem(101000, 0);

                if (booster != null) {
                    if (booster.isInUse()) {
                        pref.setSettingsBooster(UserPreferences.SettingOff);

                        boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_off);

                        deactivate(booster);

                    } else {
                        if (booster.count > 0) {

                            pref.setSettingsBooster(UserPreferences.SettingOn);

                            boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_on);

                            activate(booster);

                        } else {
                            showShopDialog(1);
                        }
                    }
                } else {
                    boosterOnOffBtn.setBackgroundResource(R.drawable.booster_btn_off);
                }
            }
        });

        shopAnimatedView = findViewById(R.id.gold_coins_container_animatable);

        rewardedAdTokenBtn = findViewById(R.id.rewarded_ad_sticker_tokens);

        //initialization
        refreshPlayerInfo();
        // These refreshes fill the widgets from state cached before this view existed, since only
        // later changes arrive through the handlers.
        refreshFriendsStatus();
        refreshServerStatus();
        refreshStorageContent();
        showPendingInvitations();

        // Each of these shows a dialog only if the controller holds the matching item and then
        // clears it, so a handler that runs later for the same kind of message finds nothing left
        // to show.
        handleDailyRewards();
        handleWeeklyRewards();

        handleAvailabeGame();

        // The five-star prompt is checked first, so at most one rating dialog appears per lobby
        // build; its trigger is reset right after showing so the prompt waits until the
        // preferences report it is due again.
        if(getApp().getUserPreferences().isTimeForFiveStarRating()){

            preventInterstitial = true;
            getParentActivity().showDialog(getApp().getDialogBuilder().
                    buildRateGameWithFiveStarsDialog(getParentActivity()));
            getApp().getUserPreferences().resetFiveStarRateTrigger();

        } else if (getApp().getUserPreferences().isTimeForRating()){

            preventInterstitial = true;
            getParentActivity().showDialog(getApp().getDialogBuilder().
                    buildRateGameDialog(getParentActivity()));
            getApp().getUserPreferences().resetRateTrigger();

        }

        // Shown only for rank 1 and above, with the dialog chosen by rank. For example, rank 1
        // gets `buildGameGetsTougherRatingInfoDialog`, rank 2 or higher gets
        // `buildGameGetsTougherForAllInfoDialog`, and rank 0 gets nothing.
        if(getApp().getUserPreferences().isTimeForHardModeDialog() &&
                getApp().getPlayerController().getPlayerInfo().getRank() > 0){

            preventInterstitial = true;

            getParentActivity().showDialog(getApp().getPlayerController().getPlayerInfo().getRank() > 1
                    ? getApp().getDialogBuilder().buildGameGetsTougherForAllInfoDialog(
                            getParentActivity())
                    : getApp().getDialogBuilder().buildGameGetsTougherRatingInfoDialog(
                            getParentActivity()));
            getApp().getUserPreferences().resetHardModeTrigger();
        }

        // Only unshown interceptor promotions count here. When any exist, promotions are shown
        // 1500 ms later and no back-to-lobby interstitial is requested at all during this build.
        // Otherwise the interstitial needs the flag to be still false, a start not coming from the
        // loading activity, and ads preferences that name a back-to-lobby interstitial.
        if(arePromotionsPendingForShowing()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPromotions();
                }
            }, ShowPromotionDelayMillis);
        } else {
            if(!preventInterstitial && !startedFromLoadingActivity){
                AdsPreferences adsPreferences = getApp().getPlayerController().getAdsPreferences();
                if(adsPreferences != null && adsPreferences.backToLobbyInterstitial != null) {
                    InterstitialBuilder.getInstance().
                            showInterstitial(parentActivity,
                                    adsPreferences.backToLobbyInterstitial);
                }
            }
        }

        showRewardedVideoOnDemandBtn();

        showBanner();
    }

    /**
     * An ad is loaded only when ads preferences exist, the layout contains the AdView and banners
     * are enabled; otherwise the AdView's visibility is left as the layout set it.
     */
    private void showBanner() {
        if(playerController.getAdsPreferences() != null &&
                getAdView() != null &&
                playerController.getAdsPreferences().areBannersEnabled()) {
            getAdView().setVisibility(VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            getAdView().loadAd(adRequest);
        }
    }



    /**
     * Builds the lobby exit animation over the lobby's main containers and buttons, passing the
     * screen width and the content container; a new animator is built on each call.
     */
    public AbstractAnimator getStartGameAnimation(){
        return getAnimBuilder().buildStartGameAnimation(
                (LobbyActivity)getParentActivity(),
                this,
                toolbarContainer, lobbyCenterContainer,
                settingsContainer, friendsContainer, adsContainer,
                tournamentBtn, achievementsBtn, goldCoinsLabel, getApp().getDimensionManager().getScreenWidth(),
                (RelativeLayout) findViewById(R.id.lobby_content_container),
                20);
    }

    /**
     * Does nothing until the controller holds a `PlayerInfo`. Player types 2 and 3 also hide the
     * friends list through `setGoogleView` or `setAmazonView`.
     */
    protected void refreshPlayerInfo() {
        PlayerInfo info = playerController.getPlayerInfo();
        if(info == null) {
            return;
        }

        if(info.getType() == 2) {
            setGoogleView();
        }
        else if(info.getType() == 3) {
            setAmazonView();
        }

        goldCoinsLabel.setText("" + info.getGoldTokens());

        // The feathers label takes the weekly high score flagged as today's; if none is flagged it
        // keeps its previous text, and if several are flagged the last one wins.
        for(final ListPositionMaximum max : info.getWeeklyHighScores()) {
            if(max.isTodayMaximum) {
                feathersCount.setText(max.maximum + "");
            }
        }

        // The bar runs from zero to the points needed for the next rank. For example, 350 ranking
        // points with 500 needed for rank + 1 gives the text "350 / 500" and a bar at 70%.
        currentTitleIcon.setImageResource(RankRegistry.instance().
                getLargeIconResource(info.rank));
        nextTitleIcon.setImageResource(RankRegistry.instance().
                getLargeIconResource(info.rank + 1));

        titleBarProgressText.setText(info.rankingPoints + " / " +
                RankRegistry.instance().getLevelRankingPoints(info.rank + 1));

        titleProgress.
                setMax(RankRegistry.instance().getLevelRankingPoints(info.rank + 1));
        titleProgress.setProgress(info.rankingPoints);
    }

    /**
     * Does nothing until the controller holds a `ServerStatus`; the online count is formatted into
     * the `active_players_count` string.
     */
    protected void refreshServerStatus() {
        ServerStatus serverStatus = playerController.getServerStatus();

        if(serverStatus == null) {
            return;
        }

        playersOnline.
                setText(getResources().
                        getString(R.string.active_players_count,
                                serverStatus.playersOnline));
    }

    /**
     * Pads the friends list with "-1" placeholders so that it fills at least one screen width plus
     * one slot, and always ends with at least one placeholder. For example, a 1080 px screen with
     * 200 px items gives 1080 / 200 = 5, plus 1 = 6 slots, so 2 friends get 4 placeholders while 8
     * friends get 1.
     */
    protected void refreshFriendsStatus() {
        ArrayList<PlayerInfo> friends = getApp().getFriendsManager().getFriendsSorted();

        if(friends == null) {
            return;
        }
        // The placeholders added last time are dropped, so a friend added by a status update
        // is not listed behind them.
        friends.removeIf(friend -> "-1".equals(friend.facebookIdString));

        int screenWidth = getApp().getDimensionManager().getScreenWidth();
        int friendsToDisplay = screenWidth /
                (int)getResources().getDimension(R.dimen.friends_item_width);

        // Integer division drops a partly visible last slot, and this extra slot counts it.
        friendsToDisplay += 1;

        int placeholdersCount = friendsToDisplay - friends.size();

        if(placeholdersCount > 0) {
            for(int i = 0; i < placeholdersCount; i++) {
                friends.add(new PlayerInfo("-1", "", "", "", 0, 0, 0, "", 0, 0, ""));
            }
        } else {
            // With enough friends to fill the screen, a single placeholder is still appended, so
            // an invite entry is always reachable at the end of the list.
            friends.add(new PlayerInfo("-1", "", "", "", 0, 0, 0, "", 0, 0, ""));
        }

        friendsAdapter.fill(friends);
    }

    /**
     * Does nothing until the controller holds storage content; when an item is absent its label
     * shows 0 rather than keeping an old count.
     */
    protected void refreshStorageContent() {
        if(playerController.getStorageContent() == null) {
            return;
        }

        Item boost = playerController.getStorageItem(101000, 0);
        Item help = playerController.getStorageItem(106000, 0);

        if(boost == null) {
            boostItemsLabel.setText("0");
        } else {
            boostItemsLabel.setText("" + boost.count);
        }

        if(help == null) {
            helpItemsLabel.setText("0");
        } else {
            helpItemsLabel.setText("" + help.count);
        }
    }

    /**
     * Maps each message class to a reaction on this view. Most handlers ignore the payload and
     * re-read the controller through the same `refresh…` or `handle…` methods the constructor
     * uses, so a message and a fresh lobby build go through one path.
     */
    @Override
    public void buildHandlers() {
        super.buildHandlers();

        registerHandler(PlayerInfo.class, new MessageHandler<PlayerInfo>() {
            @Override
            public void onMessage(final PlayerInfo playerInfo) {

                // `PlayerInfo` messages can carry players other than the current one, and only the
                // current player's info updates the lobby.
                if(!playerInfo.isForMe()){
                    return;
                }

                refreshPlayerInfo();

                // An open shop also shows the player's balances, so it is updated along with the
                // lobby.
                if(shop != null) {
                    shop.updateValues();
                }
            }
        });

        registerHandler(ServerStatus.class, new MessageHandler<ServerStatus>() {
            @Override
            public void onMessage(final ServerStatus serverStatus) {
                refreshServerStatus();
            }
        });

        registerHandler(FriendsStatus.class, new MessageHandler<FriendsStatus>() {
            @Override
            public void onMessage(final FriendsStatus friendsStatus) {
                refreshFriendsStatus();
            }
        });

        registerHandler(FriendStatusUpdate.class, new MessageHandler<FriendStatusUpdate>() {
            @Override
            public void onMessage(final FriendStatusUpdate friendStatusUpdate) {
                ((LobbyActivity)getParentActivity()).closeChallangeFriendTooltip();
                refreshFriendsStatus();
            }
        });

        registerHandler(StorageContent.class, new MessageHandler<StorageContent>() {
            @Override
            public void onMessage(final StorageContent storageContent) {
                refreshStorageContent();
            }
        });

        registerHandler(GameAvailable.class, new MessageHandler<GameAvailable>(){
            @Override
            public void onMessage(final GameAvailable game){
                handleAvailabeGame();
            }
        });

        registerHandler(DailyRewards.class, new MessageHandler<DailyRewards>(){
            @Override
            public void onMessage(final DailyRewards dailyRewards){
                handleDailyRewards();
            }
        });

        registerHandler(AchievementReward.class, new MessageHandler<AchievementReward>(){
            @Override
            public void onMessage(final AchievementReward reward) {
                // An achievement dialog counts as a dialog for this visit, so no interstitial is
                // requested afterwards.
                preventInterstitial = true;
                getParentActivity().showDialog(getApp().getDialogBuilder()
                        .buildAchievementWonDialogVersion2(getParentActivity(), reward));
            }
        });

        registerHandler(PreviousLeagueInfo.class, new MessageHandler<PreviousLeagueInfo>(){
            @Override
            public void onMessage(final PreviousLeagueInfo previousLeagueInfo){
                handleWeeklyRewards();
            }
        });

        registerHandler(FriendChallengeRequest.class, new MessageHandler<FriendChallengeRequest>() {
            @Override
            public void onMessage(final FriendChallengeRequest friendChallengeRequest) {
                // While the matching view is open no challenge dialog is raised; the invitation
                // stays in the friends manager's pending list and is shown by a later
                // `showPendingInvitations` call.
                if(!((LobbyActivity)getParentActivity()).isMatchingOpen()) {
                    showPendingInvitations();
                }
            }
        });

        registerHandler(FriendChallengeResponse.class, new MessageHandler<FriendChallengeResponse>() {
            @Override
            public void onMessage(final FriendChallengeResponse friendChallengeResponse) {
                // Only an accepted challenge starts a game with the challenged player; any other
                // response gets no reaction here.
                if(friendChallengeResponse.response == ChallengeResponse.Accept) {
                    playerController.sendMessage(new PlayWithFriend(friendChallengeResponse.
                            challengedPlayerId));
                }
            }
        });

        registerHandler(RankChanged.class, new MessageHandler<RankChanged>(){
            @Override
            public void onMessage(final RankChanged rankChanged){
                getApp().getLoginManager().
                        getCurrentAccount().publishNewTitle(parentActivity, rankChanged.newRank);
            }
        });

        registerHandler(PromotionAndroidList.class, new MessageHandler<PromotionAndroidList>(){
            @Override
            public void onMessage(final PromotionAndroidList promotionAndroidList) {
                // The list is only stored; showing promotions happens through `showPromotions`,
                // which only the constructor schedules.
                playerController.setAndroidPromotions(promotionAndroidList);
            }
        });

        registerHandler(FreeTokensResponse.class, new MessageHandler<FreeTokensResponse>() {
            @Override
            public void onMessage(FreeTokensResponse freeTokensResponse) {
                // A successful request shows the gift dialog built from the controller's soft wall
                // info, and a failed one only shows a short toast.
                if(freeTokensResponse.isSuccess){
                    parentActivity.showDialog(getApp().getDialogBuilder().
                            buildSoftWallTokensGiftDialog(parentActivity, playerController.getSoftWallInfo()));
                } else {
                    Toast.makeText(getApp().getApplicationContext(),
                            R.string.request_free_tokens_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });

        registerHandler(AdsPreferences.class, new MessageHandler<AdsPreferences>() {
            @Override
            public void onMessage(AdsPreferences adsPreferences) {
                // New ads preferences can enable the on-demand video button; this class only ever
                // makes it visible and never hides it.
                showRewardedVideoOnDemandBtn();
            }
        });
    }

    /**
     * Opens one challenge dialog per pending invitation, with accept and deny listeners bound to
     * that friend.
     */
    private void showPendingInvitations(){
        // One dialog is shown for each pending invitation, unless its dialog is already shown or
        // queued. An invitation is removed only when the player answers it.
        for(final PlayerInfo friend : getApp().getFriendsManager().getPendingInvitations()){
            if(!shownInvitations.add(friend.id)) {
                continue;
            }
            OnClickListener acceptListener = new OnClickListener(){
                @Override
                public void onClick(final View view) {
                    getApp().getSoundManager().playClick();

                    // When neither room is open, the step before is just a `Pause` of 10 on the
                    // global timer, so the same end listener runs in all three cases; an open
                    // achievements or tournament room is closed first so the game can start from
                    // the lobby.
                    AbstractAnimator before = new Pause(getApp().getGlobalTimer(), 10);
                    if(((LobbyActivity)getParentActivity()).isAchievementsOpen()){
                        before = ((LobbyActivity)getParentActivity()).getCloseAchievementsAnimator();
                    } else if(((LobbyActivity)getParentActivity()).isTournamentOpen()){
                        before = ((LobbyActivity)getParentActivity()).getCloseTournamentAnimator();
                    }

                    before.addAnimationListener(new EndAnimationListener(){
                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            // Without enough tokens, the token dialog opens while the challenge
                            // dialog stays open and the invitation stays pending, so the player
                            // can still accept after buying.
                            if(!getApp().getPlayerController().hasEnoughTokensForGame()){
                                ((LobbyActivity)getParentActivity()).showBuyTokensDialog();
                            } else {
                                playerController.sendMessage(new ChallengeResponse(friend.id,
                                        ChallengeResponse.Accept));
                                // The invitation is removed from the manager before its dialog is
                                // closed; the close then runs the `onClose` listener, which frees
                                // the friend's id in `shownInvitations`.
                                getApp().getFriendsManager().removeInvitation(friend);
                                ((DialogButton)view).closeParentDialog();
                            }
                        }
                    });

                    before.play();
                }
            };

            OnClickListener denyListener = new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    getApp().getSoundManager().playClick();

                    playerController.sendMessage(new ChallengeResponse(friend.id,
                            ChallengeResponse.Decline));
                    getApp().getFriendsManager().removeInvitation(friend);
                    ((DialogButton)view).closeParentDialog();
                }
            };

            DialogBasic dialog = getApp().getDialogBuilder().
                    buildFriendChallangeDialog(getParentActivity(),
                            friend, acceptListener, denyListener);
            // Once its dialog closes, a still pending invitation may be shown again.
            dialog.setOnCloseListener(new DialogBasic.OnCloseListener() {
                @Override
                public void onClose() {
                    shownInvitations.remove(friend.id);
                }
            });
            getParentActivity().showDialog(dialog);
        }
    }

    /**
     * Player types 2 and 3 get the same treatment: the friends list is made INVISIBLE rather than
     * GONE, so the bar keeps its space while losing its background.
     */
    protected void setGoogleView(){
        friendsList.setVisibility(INVISIBLE);
        friendsContainer.setBackgroundResource(0);
    }

    protected void setAmazonView(){
        friendsList.setVisibility(INVISIBLE);
        friendsContainer.setBackgroundResource(0);
    }

    /**
     * Builds the animation that brings the lobby back from the cancel-game state; when it starts,
     * the gold label is re-read, so it shows the current token count as the lobby reappears.
     */
    public AbstractAnimator buildShowAnimator(){
        AbstractAnimator animator = getAnimBuilder().buildCancelGameAnimation(
                this, toolbarContainer, lobbyCenterContainer, settingsContainer, friendsContainer,
                adsContainer, tournamentBtn, achievementsBtn);

        animator.addAnimationListener(new StartAnimationListener(){
            @Override
            public void onAnimationStart(final Animation animation) {
                goldCoinsLabel.setText("" + getApp().getPlayerController().getPlayerInfo().
                        getGoldTokens());
            }
        });

        return animator;
    }

    @Override
    public void onDestroy() {
        // Stops message delivery to this view before the parent tears it down.
        playerController.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Balances may have changed while the activity was paused, so an existing shop dialog is
        // updated again.
        if(shop != null) {
            shop.updateValues();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public ViewGroup getBannerContainerResource() {
        return (ViewGroup) findViewById(R.id.banner_container);
    }

    /**
     * Cancels an earlier toast that is still on screen, so a new message replaces it instead of
     * queueing behind it.
     */
    private void showToast(String msg) {
        if (toast != null && toast.getView().isShown()) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Touches over the friends bar are never intercepted, so the list can scroll. Every other
     * event is fed to the swipe detector, and once that detector reports a handled gesture, this
     * view takes the event away from its children.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        super.onInterceptTouchEvent(motionEvent);

        if(isTouchOnFriendsList(motionEvent)){
            return false;
        }

        if(onSwipeTouchListener.onTouch(this, motionEvent)){
            return true;
        }

        return false;
    }

    /**
     * The bounds are computed on the first touch while the end X is still 0; the comparisons are
     * strict, so a touch exactly on the bar's edge counts as outside it.
     */
    private boolean isTouchOnFriendsList(final MotionEvent motionEvent) {
        if(friendsBarEndX == 0) {
            calculateFriendsBarPosition();
        }

        return motionEvent.getX() > friendsBarStartX &&
                motionEvent.getY() > friendsBarStartY &&
                motionEvent.getX() < friendsBarEndX &&
                motionEvent.getY() < friendsBarEndY;
    }

    /**
     * `Locator.getLocation` gives the bar's top-left corner, and the far edges add the bar's
     * current width and height; if the bar has no width yet, the end X stays at the start value
     * and is computed again on a later touch only if that start is 0.
     */
    private void calculateFriendsBarPosition() {
        int[] location = Locator.getLocation(friendsContainer);
        friendsBarStartX = location[0];
        friendsBarStartY = location[1];

        friendsBarEndX = friendsBarStartX + friendsContainer.getWidth();
        friendsBarEndY = friendsBarStartY + friendsContainer.getHeight();
    }

    /**
     * Sends the activation only for an item not already in use, so a repeated toggle does not send
     * a duplicate request.
     */
    private void activate(Item boost) {
        if(boost.isInUse()) {
            return;
        }

        playerController.sendMessage(new ActivateItem(boost));
    }

    /**
     * Mirror of `activate`: a deactivation is sent only for an item currently in use.
     */
    private void deactivate(Item boost) {
        if(!boost.isInUse()) {
            return;
        }

        playerController.sendMessage(new DeactivateItem(boost));
    }

    /**
     * True only when help-kit video preferences exist, are enabled, have their banner active, and
     * the player owns fewer help items than the activation limit. For example, a limit of 3 with 2
     * items owned gives true, and a missing help item counts as 0 owned.
     */
    private boolean shouldShowHelpKitRewardedDialog() {
        AdsPreferences adsPreferences = playerController.getAdsPreferences();
        if (adsPreferences == null) {
            return false;
        }

        if (adsPreferences.videoPreferencesHelpKit == null) {
            return false;
        }

        Item helpItems = playerController.getStorageItem(106000, 0);
        int helpItemsCount = 0;
        if (helpItems != null) {
            helpItemsCount = helpItems.count;
        }
        return adsPreferences.videoPreferencesHelpKit.enabled &&
                adsPreferences.videoPreferencesHelpKit.isBannerActive &&
                helpItemsCount < adsPreferences.videoPreferencesHelpKit.limitForBannerActivation;
    }

    /**
     * Creates the rewarded video dialog once, with the help-kit price and ad unit id, and only
     * while the conditions above hold; later calls keep the first instance.
     */
    private void prepareHelpKitAds() {
        if(!shouldShowHelpKitRewardedDialog()) {
            return;
        }

        if(dialogRewardedVideoAvailable == null) {
            dialogRewardedVideoAvailable = new DialogRewardedVideoAvailable(parentActivity,
                    playerController.getAdsPreferences().videoPreferencesHelpKit.price,
                    playerController.getAdsPreferences().videoPreferencesHelpKit.adMobId);
        }
    }

    /**
     * Shows the prepared dialog only if it exists and has not failed to load, and tracks each
     * showing.
     */
    private void handleHelpKitAds() {
        if(!shouldShowHelpKitRewardedDialog()) {
            return;
        }

        if(dialogRewardedVideoAvailable != null && !dialogRewardedVideoAvailable.hasFailedToLoad()) {
            parentActivity.showDialog(dialogRewardedVideoAvailable);
            getApp().getTracker().trackAction("help_kit_rewarded_ad_video_dialog_shown");
        }
    }

    /**
     * Does nothing until the controller holds daily rewards. Only player types 0, 2 and 3 see the
     * dialog. When it closes, the log-in interstitial is requested unless the flag is set or the
     * player watched a reward video inside the dialog; the flag is read at close time, so dialogs
     * raised after this one still suppress the ad.
     */
    private void handleDailyRewards(){

        DailyRewards rewards = playerController.getDailyRewards();

        if(rewards == null){
            return;
        }

        if(getApp().getPlayerController().getPlayerInfo().getType() == 0 ||
                getApp().getPlayerController().getPlayerInfo().getType() == 2 ||
                getApp().getPlayerController().getPlayerInfo().getType() == 3) {

            final DialogDailyTokensVersion2 dialog = getApp().getDialogBuilder().buildDailyTokensDialogVersion2(getParentActivity(), rewards);
            getParentActivity().showDialog(dialog);
            dialog.animateSelected();

            dialog.setOnCloseListener(new DialogBasic.OnCloseListener() {
                @Override
                public void onClose() {
                    if(!preventInterstitial && !dialog.isWatchedRewardVideo()) {
                        AdsPreferences adsPreferences = getApp().getPlayerController().
                                getAdsPreferences();
                        if(adsPreferences != null && adsPreferences.logInInterstitial != null) {
                            InterstitialBuilder.getInstance().
                                    showInterstitial(parentActivity,
                                            adsPreferences.logInInterstitial);
                        }
                    }
                }
            });
        }


        // Cleared even for player types that saw no dialog, so the same rewards are never offered
        // twice by this view.
        playerController.clearDailyRewards();
    }

    /**
     * Does nothing until the controller holds last week's league info. The stored position is
     * published plus one, so a position of 0 is published as place 1; the info is then cleared so
     * the dialog is not shown again.
     */
    private void handleWeeklyRewards() {
        PreviousLeagueInfo leagueInfo = playerController.getPreviusLeagueInfo();

        if(leagueInfo == null){
            return;
        }

        getParentActivity().
                showDialog(getApp().getDialogBuilder().
                        buildWeeklyTournamentDialogVersion2(getParentActivity(), leagueInfo));

        getApp().getLoginManager().
                getCurrentAccount().publishLeagePlace(parentActivity, leagueInfo.position + 1);

        playerController.clearPreviusLeagueInfo();
    }



    /**
     * Offers to resume or cancel an unfinished game. Resume starts `GameActivity` with the
     * "reconnect" extra and leaves the dialog as it is, while cancel sends `CancelResumeGame` and
     * closes the dialog.
     */
    private void handleAvailabeGame(){
        GameAvailable game = playerController.getAvailableGame();

        if(game == null){
            return;
        }

        // A game without game info is neither shown nor cleared, so it stays in the controller.
        if(game.gameInfo == null){
            return;
        }

        OnClickListener resume = new OnClickListener(){
            @Override
            public void onClick(final View view) {
                getApp().getSoundManager().playClick();

                Intent intent = new Intent(getParentActivity(), GameActivity.class);
                intent.putExtra("reconnect", true);

                getParentActivity().startActivityWithDefaultTransition(intent);
            }
        };

        OnClickListener cancel = new OnClickListener(){
            @Override
            public void onClick(final View view) {
                getApp().getSoundManager().playClick();

                playerController.sendMessage(new CancelResumeGame());
                ((DialogButton)view).closeParentDialog();
            }
        };

        getParentActivity().showDialog(
                getApp().getDialogBuilder().buildResumeGameDialog(getParentActivity(),
                        resume, cancel));

        // Cleared right after the dialog is queued, before the player answers, so another
        // `GameAvailable` handling does not stack a second dialog for it.
        playerController.clearAvailableGame();
    }

    /**
     * Splits the unshown promotions by position and picks at most one of each kind. The
     * interceptor popup is shown first. A bottom banner is considered only when ads preferences
     * exist and ad banners are disabled, so house banners never share the container with ad
     * banners.
     */
    private void showPromotions(){
        ArrayList<PromotionAndroid> interceptors = new ArrayList<>();
        ArrayList<PromotionAndroid> banners = new ArrayList<>();

        if(playerController.getAllPromotions() != null) {
            for (PromotionAndroid promotion : playerController.getAllPromotions()) {
                if(!promotion.shown){
                    if(promotion.position == InterceptorBanner){
                        interceptors.add(promotion);
                    } else if (promotion.position == BottomBanner){
                        banners.add(promotion);
                    }
                }
            }
        }

        showInterceptor(chooseBanner(interceptors));

        if(playerController.getAdsPreferences() != null &&
                !playerController.getAdsPreferences().areBannersEnabled()) {
            showBottomBanner(chooseBanner(banners));
        }
    }

    /**
     * Only unshown interceptor promotions count, so bottom banners alone neither delay promotions
     * nor block the back-to-lobby interstitial.
     */
    private boolean arePromotionsPendingForShowing(){
        ArrayList<PromotionAndroid> interceptors = new ArrayList<>();

        if(playerController.getAllPromotions() != null) {
            for (PromotionAndroid promotion : playerController.getAllPromotions()) {
                if(!promotion.shown && promotion.position == InterceptorBanner){
                    interceptors.add(promotion);
                }
            }
        }

        return interceptors.size() > 0;
    }

    /**
     * Rolls 0 to 99 and walks the list, adding each promotion's frequency, and returns the first
     * promotion whose running sum reaches the roll; list order therefore matters. For example,
     * frequencies 30 and 50 with a roll of 45 give sums 30 and then 80, so the second is chosen,
     * while a roll of 90 returns null. An empty list always returns null.
     */
    private PromotionAndroid chooseBanner(ArrayList<PromotionAndroid> promotions){
        int probability = new Random().nextInt(100);

        int chanceSum = 0;

        for(PromotionAndroid promotion : promotions){
            chanceSum += promotion.frequency;

            if(chanceSum >= probability){
                return promotion;
            }
        }

        return null;
    }

    /**
     * A null choice shows nothing. Only a `showOnce` promotion is marked as shown afterwards;
     * others stay eligible for later calls.
     */
    private void showInterceptor(PromotionAndroid promotion){
        if(promotion == null){
            return;
        }

        BannerBuilder.showPopup(
                BannerBuilder.getImagePopup(
                        (LobbyActivity)getParentActivity(),
                        getApp().getDimensionManager().getScreenWidth(),
                        getApp().getDimensionManager().getScreenHeight(),
                        promotion.linkURL,
                        promotion.imgPath,
                        R.drawable.dialog_basic_close_button,
                        R.drawable.dialog_basic_close_button,
                        (int)getResources().getDimension(R.dimen.dialog_close_button_size),
                        (int)getResources().getDimension(R.dimen.dialog_close_button_size),
                        (int)getResources().getDimension(R.dimen.dialog_close_button_margine),
                        promotion.name),
                this);

        if(promotion.showOnce){
            promotion.shown = true;
        }
    }

    /**
     * The container is made visible even when no promotion was chosen, and a chosen one fills it
     * with an image banner.
     */
    private void showBottomBanner(PromotionAndroid promotion){
        adsContainer.setVisibility(VISIBLE);

        if(promotion == null){
            return;
        }

        BannerBuilder.setImageBanner((LobbyActivity)getParentActivity(), adsContainer, promotion.linkURL,
                promotion.imgPath, 0, promotion.name);
    }

    /**
     * Uses one listener for the OK button, the close button and back, so every way out of the
     * dialog closes it, points the arrow at the gold coins label and blinks the shop highlight.
     */
    protected void showSoftWallInfoDialog() {
        final DialogBasic softWallDialog = getApp().getDialogBuilder().
                buildSoftWallInfoDialog(parentActivity,
                        playerController.getSoftWallInfo());

        OnClickListener onClickListener = new OnClickListener(){
            @Override
            public void onClick(View view) {
                softWallDialog.close();

                if(softWallArrow != null){
                    softWallArrow.setVisibility(VISIBLE);
                } else {
                    // The arrow sits one arrow width left of the label's center and one coin text
                    // size below it, so it points at the label without covering it.
                    int[] location = Locator.getCentralLocation(goldCoinsLabel);

                    softWallArrow = new ImageView(getContext());

                    int arrowWidth = (int) getResources().getDimension(R.dimen.soft_wall_arrow);

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(arrowWidth, arrowWidth);

                    lp.setMargins(
                            location[0] - arrowWidth,
                            location[1] + (int)getResources().getDimension(R.dimen.coins_text_size),
                            0, 0);

                    softWallArrow.setLayoutParams(lp);

                    softWallArrow.setImageResource(R.drawable.soft_wall_arrow);

                    addView(softWallArrow);
                }

                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setRepeatMode(Animation.REVERSE);
                // With REVERSE, seven repeats give eight passes of 250 ms each, about 2 seconds of
                // blinking; the view is hidden again when the animation ends.
                animation.setRepeatCount(6+1);
                animation.setDuration(250);

                ViewAnimator animator = new ViewAnimator(shopAnimatedView, animation);
                animator.addAnimationListener(new StartAnimationListener(){
                    @Override
                    public void onAnimationStart(final Animation animation) {
                        shopAnimatedView.setVisibility(View.VISIBLE);
                    }
                });

                animator.addAnimationListener(new EndAnimationListener(){
                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        shopAnimatedView.setVisibility(View.GONE);
                    }
                });

                animator.play();
            }
        };

        softWallDialog.addCenterButton(R.string.ok, onClickListener);
        softWallDialog.addCloseButtonListener(onClickListener);
        softWallDialog.setOnBackListener(onClickListener);
        parentActivity.showDialog(softWallDialog);
    }

    public AdView getAdView(){
        return (AdView)findViewById(R.id.adView);
    }

    /**
     * Lets other classes skip their interstitials once the lobby has shown a dialog or the play
     * button was pressed.
     */
    public boolean shouldPreventInterstitial(){
        return preventInterstitial;
    }

    /**
     * Shares the invite text through the system chooser. On Android 10 and later it also attaches
     * the launcher icon as a content Uri in both data and ClipData with a read grant, so the
     * receiving side can read the image for a preview; when that Uri is null, only the text is
     * sent.
     */
    private void sendShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final Uri contentData = getContentData();
            if(contentData != null) {
                intent.setData(contentData);
                intent.setClipData(ClipData.newRawUri("", contentData));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                getResources().getString(R.string.invite_link));
        intent.putExtra(Intent.EXTRA_TITLE,
                getResources().getString(R.string.invite_title));

        Intent chooserIntent = Intent.createChooser(intent, null);
        parentActivity.startActivity(chooserIntent);

        trackAction("app_share");
    }

    /**
     * Decodes the launcher icon and writes it as a PNG into the app's files directory, replacing
     * any earlier copy, then returns its content Uri through the FileProvider authority, which has
     * to match a provider declared in the app manifest. A failed write is only logged and the Uri
     * is still returned; null comes back only if another step throws.
     */
    private Uri getContentData() {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
            File parentDir = getContext().getApplicationContext().getFilesDir();
            File png = new File(parentDir, "thumbnail.png");

            try (OutputStream stream = new FileOutputStream(png)) {
                compress(stream, bitmap);
                stream.flush();
                stream.close();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
            }
            return FileProvider.getUriForFile(getContext(), "rs.dorbevia.brainster.android.fileprovider", png);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void compress(final OutputStream stream, final Bitmap bitmap) {
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }

    /**
     * The on-demand button appears when ads preferences define any of the token, booster,
     * low-token or help-kit video options, and opens a new free items room dialog on each tap.
     */
    public void showRewardedVideoOnDemandBtn() {
        if(playerController.getAdsPreferences() != null &&
                (
                        playerController.getAdsPreferences().videoPreferencesToken != null ||
                                playerController.getAdsPreferences().videoPreferencesBooster != null ||
                                playerController.getAdsPreferences().videoPreferencesTokenLow != null ||
                                playerController.getAdsPreferences().videoPreferencesHelpKit != null
                )
        ) {
            rewardedAdTokenBtn.setVisibility(VISIBLE);
            rewardedAdTokenBtn.setOnClickListener(v -> {
                parentActivity.showDialog(new FreeItemsRoomDialog(parentActivity));
            });
        }
        getApp().getTracker().trackAction("rewarded_ad_video_btn_shown");
    }

    /**
     * Builds a new shop dialog on every call, opened on the given tab, and keeps it in `shop` so
     * later balance updates reach the newest one.
     */
    private void showShopDialog(int defaultItem){
        shop = getApp().getDialogBuilder().buildShopDialog(parentActivity, defaultItem);
        parentActivity.showDialog(shop);
    }
}
