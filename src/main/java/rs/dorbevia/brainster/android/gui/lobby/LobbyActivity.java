/*
 * Runs the main lobby screen: one frame container stacks a lobby view and a player-matching view,
 * and attaches tournament and achievements views only while they are open, with activeViewType
 * recording which one is in front. The animator builders here slide views in and out, attach or
 * detach them and switch activeViewType inside animation listeners, and block touches through the
 * glass container while a transition runs. Server messages reach the handlers registered in
 * onCreate while the activity is registered with the player controller, from onResume to onPause.
 * Queued notifications, push-notification extras and the intro-music flag from the launching
 * intent become dialogs or sounds as the activity starts and resumes.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.amazon.device.messaging.ADM;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Collection;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.PlayerController;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.gui.LoadingActivity;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.dialog.DialogBuyTokens;
import rs.dorbevia.brainster.android.gui.games.GameActivity;
import rs.dorbevia.brainster.android.gui.lobby.achievements.AchievementsViewVersion4;
import rs.dorbevia.brainster.android.gui.lobby.tournament.TournamentViewVersion2;
import rs.dorbevia.brainster.android.gui.widget.DialogButton;
import rs.dorbevia.brainster.android.util.NotificationContentRegistry;
import rs.selvavik.communication.message.ADMRegistrationInfo;
import rs.selvavik.communication.message.GcmRegistrationInfo;
import rs.selvavik.player.achievements.message.AchievementInfo;
import rs.selvavik.player.message.AdsPreferences;
import rs.selvavik.player.message.DeleteAccountResult;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.LogOffDone;
import rs.selvavik.player.message.NotifNew;
import rs.selvavik.player.message.NotifRead;
import rs.selvavik.player.message.NotifStatus;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.message.PlayerInfo;

public class LobbyActivity extends BaseActivity {
	
	/**
	 * View-type codes stored in activeViewType; onBackPressed and the is...Open checks branch on
	 * them, so a new screen needs its own code and its own branch there.
	 */
	private static final int LOBBY = 0;
	private static final int TOURNAMENT = 1;
	private static final int ACHIEVEMENTS = 2;
	private static final int MATCHING = 3;

	private LobbyView lobbyView;
    private TournamentViewVersion2 tournamentView;
    private AchievementsViewVersion4 achievementsView;
	private PlayerMatchingView matchingView;
	private View glassContainer;
	
	/**
	 * Starts at LOBBY and is changed only inside animation start listeners, so it names the screen
	 * that is sliding in from the moment its animation starts, not when it ends.
	 */
	private int activeViewType = LOBBY;
	
	/**
	 * Last tooltip passed to showTooltip. It is kept after it closes, so every check here also
	 * reads isShown before treating it as open.
	 */
	private TooltipVersion2 tooltip;

    private FrameLayout container;
    
    /**
     * Kept so the token count can be refreshed on resume and on the player's own PlayerInfo; it
     * stays set after the dialog is closed and is replaced on the next showBuyTokensDialog.
     */
    private DialogBuyTokens buyTokenDialog;
    
    /**
     * Read from the launching intent and cleared only after the intro sound has played, so later
     * resumes skip it.
     */
    private boolean playIntroMusic = false;
    
    private PlayerController playerController;
    
    /**
     * Push type from the launching intent. setPushNotificationInfo uses it once per resume and
     * clears it after showing its dialog.
     */
    private String pushNotificationType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras, the defaults are no intro music, not opened from loading, and no push
		// type.
		boolean fromLoading = false;		
		Bundle extras = getIntent().getExtras();		
		if (extras != null) {
			playIntroMusic = extras.getBoolean("intro_music");
			fromLoading = extras.getBoolean("from_loading");						
			pushNotificationType = extras.getString("pushNotificationType");
		} 		
		// A restart is requested when the app is not initialized or screen dimensions are not
		// calculated; only the dimension case is also reported to the tracker.
		if (!getApp().isInitialized() || !getApp().getDimensionManager().isCalculated()) {
			if (!getApp().getDimensionManager().isCalculated()) {
				getApp().getTracker().trackAction("app_restart_dimension_not_calculated");
			}
			getApp().restartApplication(this);
		}

        //mobile ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("MobileAds","Initialization success!");
            }
        });

		// Fetched before the views are built because the message handlers, the token send and the
		// refresh calls below all use it.
		playerController = getApp().getPlayerController();
		
		setContentView(R.layout.lobby_activity);
		// The root group and pop-up container are handed to the base activity; the matching
		// animators later read the root group's height.
		setRootViewGroup((ViewGroup) findViewById(R.id.lobby_container));
		setPopUpTopContainer((FrameLayout) findViewById(R.id.pop_up_top_container));
		lobbyView = new LobbyView(this, fromLoading);
        tournamentView = new TournamentViewVersion2(this);
        achievementsView = new AchievementsViewVersion4(this);
		matchingView = new PlayerMatchingView(this);
		
		// Only the lobby and matching views are attached now, with matching hidden. Tournament and
		// achievements views are created here but attached by their open animators and detached by
		// their close animators.
		container = (FrameLayout) findViewById(R.id.root_container);
		container.addView(lobbyView);
		matchingView.setVisibility(View.GONE);
		container.addView(matchingView);
		
		glassContainer = findViewById(R.id.glass_container);

		buildMessageHandlers();
		// Retrieve Token for GCM
		if (FirebaseInstanceId.getInstance().getToken() != null) {
			playerController.sendMessage(new GcmRegistrationInfo(FirebaseInstanceId.getInstance().getToken()));
			Log.i("GCM Registration", "FCB Registration code:" + FirebaseInstanceId.getInstance().getToken());
		}
		
		// Notifications already queued at creation are shown at once instead of waiting for a
		// NotifStatus or NotifNew message.
		refreshConnectionStatus();
		refreshNotifications();
	}
	
	@Override
	public void onResume() {		
		// Registration here and removal in onPause limit the registered handlers to the time
		// between resume and pause.
		playerController.registerListener(this);
		super.onResume();		
		refreshConnectionStatus();
		getApp().getPayment().refresh();
		// With ADM available, a missing registration id starts registration and sends nothing this
		// time; an existing id is sent to the server.
		if (getApp().isADMAvailable()) {
			ADM adm = new ADM(this);
			String registrationId = adm.getRegistrationId();
			if (registrationId == null) {
			  adm.startRegister();
			} else {
			  playerController.sendMessage(new ADMRegistrationInfo(registrationId));
			}
		}
		lobbyView.onResume();
		tournamentView.onResume();
		achievementsView.onResume();
		matchingView.onResume();

        if (buyTokenDialog != null){
            buyTokenDialog.updateTokenValue();
        }
		// The intro sound plays after a 500 ms pause on the global timer. The flag clears only in
		// the end listener, so resuming again before the pause ends schedules a second pause.
		if (playIntroMusic) {
			Pause pause = new Pause(getApp().getGlobalTimer(), 500);
			pause.addAnimationListener(new EndAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					getApp().getSoundManager().playGameIntro();
					playIntroMusic = false;
				}
			});
			getAnimExecutor().scheduleAnimation(pause);
		}
		// Reward state is requested on every resume and again whenever an AchievementInfo message
		// arrives.
		playerController.requestAchievementsRewards();
		setPushNotificationInfo();
	}
	
	@Override
	public void onPause() {
		// The listener is removed first so that no server message is handled while the child views
		// are pausing.
		playerController.unregisterListener(this);
		lobbyView.onPause();
		tournamentView.onPause();
		achievementsView.onPause();
		matchingView.onPause();
		super.onPause();
	}
	
	@Override
    public void onDestroy() {
		// Each child view is destroyed before the base activity tears down.
		lobbyView.onDestroy();
		tournamentView.onDestroy();
		achievementsView.onDestroy();
		matchingView.onDestroy();
		super.onDestroy();
    }
	
	/**
	 * Only non-null notifications with status StatusNew get a dialog; all others are ignored. Its
	 * button plays a click, closes the dialog and sends NotifRead with a one-element list holding
	 * just this notification.
	 */
	private void showNotification(final Notification notification) {
		if (notification == null) return;
		if (notification.status != Notification.StatusNew) return;
		
		View.OnClickListener buttonListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				((DialogButton) v).closeParentDialog();
				NotifRead notifRead = new NotifRead();
				notifRead.notifs = new ArrayList<Notification>();
				notifRead.notifs.add(notification);
				playerController.sendMessage(notifRead);
			}
		};
		
		showDialog(getApp().getDialogBuilder().buildNotificationDialog(this, notification, buttonListener));
	}
	
	private void buildMessageHandlers(){
		registerHandler(GameSequenceStarted.class, new MessageHandler<GameSequenceStarted>() {
			@Override
			public void onMessage(GameSequenceStarted message) {
				// The matching view slides away against the root height first; only when that ends
				// is it hidden and GameActivity started with reconnect false.
				AbstractAnimator animator = matchingView.getHideMatchingAnimator(getRootViewGroup().getHeight(), true);
				animator.addAnimationListener(new EndAnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						matchingView.setVisibility(View.GONE);				
						Intent intent = new Intent(LobbyActivity.this, GameActivity.class);
						intent.putExtra("reconnect", false);
						startActivityWithDefaultTransition(intent);
					}
				});
				animExecutor.scheduleAnimation(animator);
			}
		});
		registerHandler(LogOffDone.class, new MessageHandler<LogOffDone>() {
			@Override
			public void onMessage(LogOffDone message) {
				// A log-off from the server shows the kick-off dialog instead of leaving the
				// screen directly.
				showDialog(getApp().getDialogBuilder().buildKickOffDialog(LobbyActivity.this));
			}
		});
		registerHandler(NotifStatus.class, new MessageHandler<NotifStatus>() {
			@Override
			public void onMessage(NotifStatus message) {				
				// Both notification messages only re-read the controller's queue; their own
				// content is not used.
				refreshNotifications();
			}
		});
		registerHandler(NotifNew.class, new MessageHandler<NotifNew>() {
			@Override
			public void onMessage(NotifNew message) {
				refreshNotifications();
			}
		});
		registerHandler(AchievementInfo.class, new MessageHandler<AchievementInfo>() {
			@Override
			public void onMessage(AchievementInfo message) {
				playerController.requestAchievementsRewards();
			}
		});
		registerHandler(AdsPreferences.class, new MessageHandler<AdsPreferences>() {
			@Override
			public void onMessage(AdsPreferences message) {
			}
		});
        registerHandler(PlayerInfo.class, new MessageHandler<PlayerInfo>() {
            @Override
            public void onMessage(PlayerInfo message) {
                // Only the local player's info matters, and only if the buy-tokens dialog has been
                // built at some point.
                boolean myself = message.isForMe();
                if (!myself){
                    return;
                }
                if (buyTokenDialog != null){
                    buyTokenDialog.updateTokenValue();
                }
            }
        });
		registerHandler(DeleteAccountResult.class, new MessageHandler<DeleteAccountResult>() {
			@Override
			public void onMessage(DeleteAccountResult message) {
				// On success the account is logged out with auto-login type -1 and LoadingActivity
				// opens before the toast; any other status only shows the failure toast.
				if(message.status == DeleteAccountResult.StatusSuccessful) {
					logOut(-1);
					Toast.makeText(LobbyActivity.this, R.string.delete_account_success, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(LobbyActivity.this, R.string.delete_account_unsuccess, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * An unset type or one with no registered resources returns early and leaves the field as it
	 * is, so an unregistered type is looked up again on the next resume.
	 */
	private void setPushNotificationInfo(){
		if (pushNotificationType == null) {
			return;
		}
		NotificationContentRegistry.NotificationContentResources resources = NotificationContentRegistry.getInstance().getResources(pushNotificationType);
		if (resources == null) {
			return;
		}
		showDialog(getApp().getDialogBuilder().buildPushNotificationAnswerDialog(this, resources));
		pushNotificationType = null;
	}
	
	/**
	 * Every queued notification is offered to showNotification and then the queue is cleared, so
	 * the same ones are not shown on the next refresh. A null collection skips both steps.
	 */
	protected void refreshNotifications() {
		Collection<Notification> notifs = playerController.getNotifications();
		if (notifs == null) return;
		
		for (Notification n: notifs) {
			showNotification(n);
		}
		playerController.clearNotifications();
	}
	
	/**
	 * The swap from lobby to matching happens when the show animation starts, not when it ends;
	 * the caller decides when to play it.
	 */
	public AbstractAnimator getOpenMatchingViewAnimator() {
		AbstractAnimator animator = matchingView.getShowMatchingAnimator();
		animator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				lobbyView.setVisibility(View.GONE);
				matchingView.setVisibility(View.VISIBLE);
				activeViewType = MATCHING;
			}
		});
		return animator;
	}

	public AbstractAnimator getSearchAnimator() {
		return matchingView.getSearchAnimator();
	}
	
	/**
	 * Plays three steps in order: matching text fades out, the matching view slides away, then the
	 * lobby show animation runs. Touches are blocked for the whole sequence. The lobby's start
	 * listener resets the red image, swaps visibility and sets LOBBY.
	 */
	public AbstractAnimator getCloseMatchingViewAnimator() {
		AbstractAnimator animator = lobbyView.buildShowAnimator();
		animator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				matchingView.resetRedImage();
				matchingView.setVisibility(View.GONE);
				lobbyView.setVisibility(View.VISIBLE);
				activeViewType = LOBBY;
			}
		});
		
		SequenceAnimator sequenceAnimator = new SequenceAnimator();
		sequenceAnimator.addAnimator(matchingView.getFadeOutTextAnimator());
		sequenceAnimator.addAnimator(matchingView.getHideMatchingAnimator(getRootViewGroup().getHeight(), false));
		sequenceAnimator.addAnimator(animator);
		sequenceAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				disableUserInteraction();
			}
		});
		sequenceAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				enableUserInteraction();
			}
		});
		return sequenceAnimator;
	}
	
	/**
	 * Achievements slides in from the right while the lobby slides out to the left, both over 300
	 * ms. With a lobby width of 1080 px, achievements moves from x 1080 to 0 and the lobby from 0
	 * to -1080.
	 */
	public AbstractAnimator getOpenAchievementsAnimator() {
		int width = lobbyView.getWidth();
		
		TranslateAnimation translateLAnimation = new TranslateAnimation(width, 0, 0, 0);
		translateLAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		ViewAnimator achievementsViewAnimator = new ViewAnimator(achievementsView, translateLAnimation);
		// The view is attached only here and detached only in the close animator's end listener,
		// so open and close calls must alternate.
		achievementsViewAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {	
				closeTooltip();		
				disableUserInteraction();
				container.addView(achievementsView);		
				achievementsView.setPreAnimationAlpha();
				activeViewType = ACHIEVEMENTS;
			}
		});
				
		TranslateAnimation translateRAnimation = new TranslateAnimation(0, -width, 0, 0);
		translateRAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		ViewAnimator lobbyViewAnimator = new ViewAnimator(lobbyView, translateRAnimation);
		// Touches come back when the lobby slide ends; the parallel end listener then hides the
		// lobby and starts the item flip.
		lobbyViewAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				enableUserInteraction();
			}
		});
		
		ParallelAnimator animator = new ParallelAnimator();
		animator.addAnimator(achievementsViewAnimator);
		animator.addAnimator(lobbyViewAnimator);
		animator.setDuration(300);
		animator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				lobbyView.setVisibility(View.GONE);	
				achievementsView.playFlipItemsAnimation();
			}
		});
		return animator;
	}
	
	/**
	 * Reverses the open slide using the achievements width: achievements moves from 0 to +width
	 * and the lobby returns from -width to 0. The achievements view is detached only after both
	 * finish.
	 */
	public AbstractAnimator getCloseAchievementsAnimator() {
		int width = achievementsView.getWidth();
		
		TranslateAnimation translateRAnimation = new TranslateAnimation(0, width, 0, 0);
		translateRAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		ViewAnimator achievementsViewAnimator = new ViewAnimator(achievementsView, translateRAnimation);
		achievementsViewAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				enableUserInteraction();
			}
		});
		
		TranslateAnimation translateLAnimation = new TranslateAnimation(-width, 0, 0, 0);
		translateLAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		ViewAnimator lobbyViewAnimator = new ViewAnimator(lobbyView, translateLAnimation);
		lobbyViewAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {	
				closeTooltip();		
				disableUserInteraction();
				lobbyView.setVisibility(View.VISIBLE);
				activeViewType = LOBBY;
			}		
		});		
				
		ParallelAnimator animator = new ParallelAnimator();
		animator.addAnimator(lobbyViewAnimator);
		animator.addAnimator(achievementsViewAnimator);
		animator.setDuration(300);
		animator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {				
				container.removeView(achievementsView);
			}
		});
		return animator;		
	}
	
	/**
	 * Mirrors the achievements opening from the other side, using the container width: with 720 px
	 * the tournament moves from -720 to 0 while the lobby moves from 0 to 720.
	 */
	public AbstractAnimator getOpenTournamentAnimator() {
		int width = container.getWidth();
		
		TranslateAnimation translateLAnimation = new TranslateAnimation(-width, 0, 0, 0);
		translateLAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		ViewAnimator tournamentViewAnimator = new ViewAnimator(tournamentView, translateLAnimation);
		tournamentViewAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				closeTooltip();
				disableUserInteraction();
				container.addView(tournamentView);
				tournamentView.setPreAnimationAlpha();
				activeViewType = TOURNAMENT;
			}
		});
		
		TranslateAnimation translateRAnimation = new TranslateAnimation(0, width, 0, 0);
		translateRAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		ViewAnimator lobbyViewAnimator = new ViewAnimator(lobbyView, translateRAnimation);
		lobbyViewAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				enableUserInteraction();
			}
		});
		
		ParallelAnimator animator = new ParallelAnimator();
		animator.addAnimator(tournamentViewAnimator);
		animator.addAnimator(lobbyViewAnimator);
		animator.setDuration(300);
		animator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				lobbyView.setVisibility(View.GONE);	
				tournamentView.playFlipItemsAnimation();
			}
		});
		return animator;
	}
	
	/**
	 * Reverses the tournament opening: the tournament leaves to -width, the lobby returns from
	 * +width, and the tournament view is detached when both end.
	 */
	public AbstractAnimator getCloseTournamentAnimator() {
		int width = container.getWidth();
		
		TranslateAnimation translateRAnimation = new TranslateAnimation(0, -width, 0, 0);
		translateRAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		ViewAnimator tournamentViewAnimator = new ViewAnimator(tournamentView, translateRAnimation);
		tournamentViewAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				enableUserInteraction();
			}			
		});
		
		TranslateAnimation translateLAnimation = new TranslateAnimation(width, 0, 0, 0);
		translateLAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		ViewAnimator lobbyViewAnimator = new ViewAnimator(lobbyView, translateLAnimation);
		lobbyViewAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				closeTooltip();		
				disableUserInteraction();
				lobbyView.setVisibility(View.VISIBLE);
				activeViewType = LOBBY;
			}			
		});
				
		ParallelAnimator animator = new ParallelAnimator();
		animator.addAnimator(lobbyViewAnimator);
		animator.addAnimator(tournamentViewAnimator);
		animator.setDuration(300);
		animator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				container.removeView(tournamentView);
			}
		});
		return animator;
	}
	
	/**
	 * Logs out the current account, then opens LoadingActivity with logout true and the given
	 * auto_login type, finishes this activity and plays the back transition. The delete-account
	 * handler passes -1.
	 */
	public void logOut(int autoLoginType) {
		// Log out
		getApp().getLoginManager().logoutCurrentAccount();
		
		Bundle extras = new Bundle();
		extras.putBoolean("logout", true);
		extras.putInt("auto_login", autoLoginType);
		Intent intent = new Intent(this, LoadingActivity.class);
		intent.putExtras(extras);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.translate_back_in, R.anim.translate_back_out);
	}
	
	/**
	 * At most one tooltip is shown at a time: any open one is closed before the new one is stored
	 * and shown.
	 */
	public void showTooltip(TooltipVersion2 tooltip) {
		closeTooltip();
		this.tooltip = tooltip;
		tooltip.show();
	}
	
	public void closeTooltip(){
		if (tooltip != null && tooltip.isShown){
			tooltip.close();
		}
	}
	
	/**
	 * Closes the current tooltip only when it is open and is a ChallangeFriendTooltipVersion2;
	 * other tooltips stay open.
	 */
	protected void closeChallangeFriendTooltip(){
		if (tooltip != null && tooltip.isShown && tooltip instanceof ChallangeFriendTooltipVersion2){
			tooltip.close();
		}
	}
	
	/**
	 * Opens the store listing through a market: URI that carries referrer parameters.
	 */
	public void goToWordsForDiamondsMarket(){
		// go to market
		Intent goToMarket = null;
		goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorbevia.pinkpanter.sr&referrer=utm_source%3Dbrainster%26utm_campaign%3DbrainsterCamp"));
		
		startActivity(goToMarket);
	}
	
	public FrameLayout getMainContainer() {
		return container;
	}
	
	public PlayerMatchingView getPlayerMatchingView() {
		return matchingView;
	}
	
	public TournamentViewVersion2 getTournamentView() {
		return tournamentView;
	}
	
	public LobbyView getLobbyView() {
		return lobbyView;
	}
	
	/**
	 * Builds a fresh dialog on each call and replaces the stored one. Both back and the close
	 * button close it, and the tracker is told only when a dialog was built.
	 */
	public void showBuyTokensDialog(){
		buyTokenDialog = getApp().getDialogBuilder().buildBuyTokensDialog(this);

		if (buyTokenDialog != null) {
            View.OnClickListener onBackListener = new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    buyTokenDialog.close();
                }
            };
            buyTokenDialog.setOnBackListener(onBackListener);
            buyTokenDialog.addCloseButtonListener(onBackListener);
			showDialog(buyTokenDialog);
			getApp().getTracker().trackAction("purchase_buy_dialog_opened");
		}
	}
	
	/**
	 * Enable and disable are not counted: one enable after two disables restores touches, so
	 * overlapping transitions unblock when the first one ends.
	 */
	public void enableUserInteraction() {
		glassContainer.setClickable(false);
	}
	
	public void disableUserInteraction() {
		glassContainer.setClickable(true);
	}
	
	/**
	 * These checks read activeViewType, which switches when a transition starts, so they report
	 * the target screen while it is still animating.
	 */
	protected boolean isAchievementsOpen() {
		return activeViewType == ACHIEVEMENTS;
	}
	
	protected boolean isTournamentOpen() {
		return activeViewType == TOURNAMENT;
	}
	
	public boolean isMatchingOpen() {
		return activeViewType == MATCHING;
	}
	
	/**
	 * When the connection drops during matching, the matching view backs out before the base class
	 * refreshes the connection status.
	 */
	@Override
	public void onConnectionBrake() {
		if (isMatchingOpen()) {
			this.getPlayerMatchingView().back();
		}
		super.refreshConnectionStatus();
	}
	
	@Override
	public void onBackPressed() {
		// function for select back button on device
		// at first time, closes opened tooltip
		// at second time, closes dialog over before opened
		// at third time, starts exit animations of current view
		if (tooltip != null && tooltip.isShown) {
			closeTooltip();
		} else if (activeDialogOver != null) {
			closeDialogOverLayout();
		} else if (activeDialog != null) {
			activeDialog.onBackPressed();
		} else {
			// With no tooltip or dialog open, back closes the open tournament or achievements view
			// with its slide, backs out of matching, or shows the exit dialog from the plain
			// lobby.
			if (isTournamentOpen()) {
				getCloseTournamentAnimator().play();
			} else if (isAchievementsOpen()) {
				getCloseAchievementsAnimator().play();
			} else if (isMatchingOpen()) {
				this.getPlayerMatchingView().back();
			} else {
				showDialog(getApp().getDialogBuilder().buildExitGameDialog(this));
			}
		}
	}
}
