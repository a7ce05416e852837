/*
 * Shows the app's startup screen. The first onResume either plays an intro animation and then runs
 * the consent flow and an auto-login attempt, or, when the launch extras carry a logout flag, goes
 * straight to a chosen login. onCreate wires the three login buttons and measures the root layout
 * once through a global layout listener. It also sets ad and tracking SDK state from stored
 * consent. The launch extras in saved go to every login call and are read again when
 * authentication completes, which opens the lobby. showLoading, showOptions and showNone switch
 * one set of views between the spinner, the buttons and an empty screen.
 */
package rs.dorbevia.brainster.android.gui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.UserPreferences;
import rs.dorbevia.brainster.android.ads.InterstitialBuilder;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.InstallReferrer;
import rs.selvavik.communication.message.SignInCompleted;

/**
 * The connection callbacks inherited from BaseActivity (authentication done, init failure, refused
 * connection) decide the screen's final state.
 */
public class LoadingActivity extends BaseActivity {

	private RelativeLayout fbLoginBtn, googleLoginBtn, amazonLoginBtn;
	private ImageView dorbeviaBlueLight;
	private RelativeLayout loadingProgressContainer, dorbeviaContainer;
	private ProgressBar loadingProgressBar;
	private FontTextView loadingProgressText;
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
	
	/**
	 * Request code for both the Play services error dialog and the Google sign-in result;
	 * onActivityResult uses it to pick between handling a sign-in and retrying the login.
	 */
	public static final int RC_SIGN_IN = 9001;
	/**
	 * Launch extras, possibly null; they supply the push notification data and the logout and
	 * auto_login flags, and are passed on to the login manager.
	 */
	private Bundle saved;

	/**
	 * Set to true by the first onResume, so the intro and the auto-login run only once per
	 * activity instance.
	 */
	private boolean firstStart;
    /**
     * Set only when a Google login starts; onPause then sets the inherited forceRestart flag to
     * false while the sign-in UI covers this activity.
     */
    private boolean loginInProgress = false;
	private RequestContext requestContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.loading_activity);
		setRootViewGroup((ViewGroup) findViewById(R.id.loading_container));
		
		getApp().onLoadingDone(this);
		saved = getIntent().getExtras();
		// Store 1 is the Amazon store.
		if (getApp().getStore() == 1) {
			// Only created for that store, so requestContext stays null elsewhere and the onResume
			// forwarding is skipped.
			requestContext = RequestContext.create(this);
            getApp().getLoginManager().getAmazonAccount().setRequestContext(requestContext);
		}

		loadingProgressText = (FontTextView) findViewById(R.id.loading_progress_text);
		
		fbLoginBtn = (RelativeLayout) findViewById(R.id.login_facebook_btn);
		fbLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				loginUsingFacebook();
			}
		});
		googleLoginBtn = (RelativeLayout) findViewById(R.id.login_google_btn);
		googleLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				loginUsingGoogle();
			}
		});
		amazonLoginBtn = (RelativeLayout) findViewById(R.id.login_amazon_btn);
		amazonLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				loginUsingAmazon();
			}
		});
		
		// Views for the intro animation:
		dorbeviaContainer = (RelativeLayout)findViewById(R.id.dorbevia_container);
		dorbeviaBlueLight = (ImageView)findViewById(R.id.blue_light);
		// The blue light must be backed by a GradientDrawable for this cast; its radius comes from
		// a dimension resource so the glow scales with screen density.
		GradientDrawable drawableBlueLight = (GradientDrawable) dorbeviaBlueLight.getDrawable();
		drawableBlueLight.setGradientRadius(getResources().getDimension(R.dimen.dorbevia_light_radius));
		
		// Built in code but only added to its container inside the layout listener, once the
		// container has been made square; it starts invisible until showLoading.
		loadingProgressBar = new ProgressBar(this);
		loadingProgressBar.setLayoutParams(
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		loadingProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_progress_wheel));
		loadingProgressBar.setVisibility(View.INVISIBLE);
		
		loadingProgressContainer = (RelativeLayout) findViewById(R.id.loading_progress_container);
		
		// Measure view size for scaling when drawing.
		onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so this runs once; a later layout pass would repeat calculateAll
				// and add the progress bar again, which fails because the view already has a
				// parent.
				removeGlobalListener();
				int containerWidth = findViewById(R.id.loading_container).getWidth();
				int containerHeight = findViewById(R.id.loading_container).getHeight();
				getApp().getDimensionManager().calculateAll(LoadingActivity.this, containerWidth, containerHeight);
				
				int loadingProgressContainerHeight = loadingProgressContainer.getHeight();
				// Width is set to the measured height, so a container 48 px high becomes 48 x 48
				// and the wheel stays round.
				loadingProgressContainer.getLayoutParams().width = loadingProgressContainerHeight;
				loadingProgressContainer.addView(loadingProgressBar);
			}
		};
		loadingProgressContainer.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		
		firstStart = false;
		
		// The referrer lookup runs only when a referral value exists and is empty; a null referral
		// skips it.
		if (getApp().getUserPreferences().getReferral() != null &&
				getApp().getUserPreferences().getReferral().isEmpty()) {
			InstallReferrer.getInstance().checkForReferrer(this, getApp().getTracker(),
                    getApp().getUserPreferences());
		}
		
		((FontTextView)findViewById(R.id.policy)).setMovementMethod(LinkMovementMethod.getInstance());
		((FontTextView)findViewById(R.id.services)).setMovementMethod(LinkMovementMethod.getInstance());

		initSDKs();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Non-null only for the Amazon store.
		if (requestContext != null) {
            requestContext.onResume();
        }
		
		// Later resumes, for example when returning from a sign-in screen or dialog, stop here.
		if(firstStart) {
			return;
		}
		
		firstStart = true;
		
		if (saved != null && saved.containsKey("pushNotificationId")) {
			getApp().getUserPreferences().setPushNotificationReferral(saved.getString("pushNotificationId"));
		}
		
		// After a logout the intro is skipped and the logo hidden. Bundle.getInt returns 0 for a
		// missing auto_login key, so an absent key picks Facebook and not showOptions.
		if (saved != null && saved.getBoolean("logout")) {
			dorbeviaContainer.setVisibility(View.INVISIBLE);
			// auto_login: 0 = Facebook, 2 = Google, 3 = Amazon
			if(saved.getInt("auto_login") == 0) {
				loginUsingFacebook();
			} else if (saved.getInt("auto_login") == 2) {
				loginUsingGoogle();
			} else if (saved.getInt("auto_login") == 3) {
				loginUsingAmazon();
			} else {
				showOptions();
			}
		} else {
			// Start animation.
			ScaleAnimation showLightAnim = new ScaleAnimation(1.f, 0.75f, 1.f, 0.75f,
				    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// The light shrinks to 75% about its centre over 1500 ms and reverses once, 3000 ms in
			// all; the logo then fades out over 400 ms.
			showLightAnim.setDuration(1500);
			showLightAnim.setRepeatMode(Animation.REVERSE);
			showLightAnim.setRepeatCount(1);

			SequenceAnimator animator = new SequenceAnimator();
			animator.addAnimator(new ViewAnimator(dorbeviaBlueLight, showLightAnim, false));
			animator.addAnimator(new ViewAnimator(dorbeviaContainer, new AlphaAnimation(1.f, 0), 400, false));

			animator.addAnimationListener(new EndAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// startLogging is handed to the consent manager as its callback instead of
					// being called directly.
					getApp().getConsentManager().handleUserConsent(LoadingActivity.this, () -> startLogging());
					dorbeviaContainer.setVisibility(View.INVISIBLE);
				}
			});
			animator.play();
		}
	}
	
	private void loginUsingFacebook() {
		showLoading();
		getApp().getLoginManager().loginAsFacebook(this, saved);
	}
	
	/**
	 * Play services are checked first. If they are missing, outdated or disabled, the platform's
	 * repair dialog is shown with RC_SIGN_IN, so its result comes back to onActivityResult. Any
	 * other status shows a toast, clears loginInProgress and brings the buttons back.
	 */
	private void loginUsingGoogle() {
		showLoading();
        loginInProgress = true;
        int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if(isAvailable == ConnectionResult.SUCCESS) {
			getApp().getLoginManager().loginAsGoogle(this, saved);
		} else {
        	if(isAvailable == ConnectionResult.SERVICE_MISSING ||
					isAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
					isAvailable == ConnectionResult.SERVICE_DISABLED) {
				Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, 2, RC_SIGN_IN);
				dialog.show();
			} else {
				Toast.makeText(this, R.string.unable_to_login_using_google, Toast.LENGTH_SHORT).show();
				loginInProgress = false;
				showOptions();
			}
		}
	}
	
	private void loginUsingAmazon() {
		showLoading();
		getApp().getLoginManager().loginAsAmazon(this, saved);
	}
	
	private void startLogging() {		
		// tryAutoLogin reports whether a login was started from stored state; if none was, the
		// user gets the buttons.
		boolean loggingStarted = getApp().getLoginManager().tryAutoLogin(this, saved);
		if (!loggingStarted) {
			showOptions();
		} else {
			showLoading();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == RC_SIGN_IN) {
			// A pending login callback means this result is the Google sign-in. Without one, the
			// result came from the Play services dialog, so the Google login is tried again.
			if(getApp().getLoginManager().getGoogleAccount().getLoginCallback() != null) {
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				getApp().getLoginManager().getGoogleAccount().handleSignInResult(task);
			} else {
				loginUsingGoogle();
			}
		}
	}
	
	public void showLoading() {		
		// All three buttons are hidden whatever the store, since showOptions shows only some of
		// them.
		fbLoginBtn.setVisibility(View.INVISIBLE);
		googleLoginBtn.setVisibility(View.INVISIBLE);
		amazonLoginBtn.setVisibility(View.INVISIBLE);
		findViewById(R.id.terms).setVisibility(View.INVISIBLE);
		loadingProgressBar.setVisibility(View.VISIBLE);
		loadingProgressText.setVisibility(View.VISIBLE);
	}
	
	public void showOptions() {
		fbLoginBtn.setVisibility(View.VISIBLE);
		// Show the login button of the store's platform:
		if (getApp().getStore() == 1) {
			amazonLoginBtn.setVisibility(View.VISIBLE);
		} else {
			googleLoginBtn.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.terms).setVisibility(View.VISIBLE);		
		loadingProgressBar.setVisibility(View.INVISIBLE);
		loadingProgressText.setVisibility(View.INVISIBLE);
	}
	
	public void showNone() {
		// Leaves no button or spinner on screen when connection handling takes over.
		fbLoginBtn.setVisibility(View.INVISIBLE);
		googleLoginBtn.setVisibility(View.INVISIBLE);
		amazonLoginBtn.setVisibility(View.INVISIBLE);
		findViewById(R.id.terms).setVisibility(View.INVISIBLE);
		loadingProgressBar.setVisibility(View.INVISIBLE);
		loadingProgressText.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Leaving this screen ends the whole application, not just this activity.
		exitApplication();
	}
		
	@Override
	public void onAuthenticationDone() {
		super.onAuthenticationDone();
		
		final Bundle loginBundle = new Bundle();
		// The lobby is told it was opened from here and should play intro music; the push type is
		// forwarded, as an empty string when the extras lack it.
		loginBundle.putBoolean("intro_music", true);
		loginBundle.putBoolean("from_loading", true);	
		if (saved != null) {
			loginBundle.putString("pushNotificationType", saved.getString("pushNotificationType", ""));
		}
		Intent intent = new Intent(this, LobbyActivity.class);
		intent.putExtras(loginBundle);
		startActivityWithNoTransition(intent);
	}

	@Override
	public void onInitConnectionFail(int errorCode) {
		// The screen is cleared before the inherited failure handling runs.
		showNone();
		super.onInitConnectionFail(errorCode);
	}
	
	@Override
	public void onRefusedConnection(int errorCode) {
		showNone();
		
		// An outdated client gets a dialog whose button opens the store page, built from
		// market_uri plus the package name. Any other refusal clears the active login type and the
		// stored server address and port before the error dialog is shown.
		if (errorCode == SignInCompleted.UnsupportedClientVersion) {
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getApp().getSoundManager().playClick();
					Intent goToMarket = new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse(getResources().getString(R.string.market_uri) + getPackageName()));
					startActivityWithDefaultTransition(goToMarket);
				}
			};
			showDialogPriemptive(getApp().getDialogBuilder().buildUnsupportedClientVersion(this, listener));
		} else {
			getApp().getUserPreferences().setActiveLoginType(UserPreferences.TypeNoLogin);
			getApp().getUserPreferences().resetServerIpAndPort();
			showDialogPriemptive(getApp().getDialogBuilder().buildServerRefusedConnection(this, errorCode));
		}
	}
	
	public void removeGlobalListener() {
		ViewTreeObserver observer = loadingProgressContainer.getViewTreeObserver();
		// A ViewTreeObserver that is no longer alive throws on removal, so the check guards that
		// case.
		if (observer.isAlive()) {
			// Before Jelly Bean only the older method name exists.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				observer.removeGlobalOnLayoutListener(onGlobalLayoutListener);
			} else {
				observer.removeOnGlobalLayoutListener(onGlobalLayoutListener);
			}
		}
	}
	
	@Override
	public void onConnectionBrake() {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Drops the callbacks registered on the inherited fbService when this activity goes away.
		if (fbService != null) {
			fbService.clearCallbacks();
		}
	}

    @Override
    public void onPause() {
        super.onPause();

        if(loginInProgress) {
            forceRestart = false;
        }
    }

	private void initSDKs() {
		// When consent is not set, ads and tracking stay off until the consent flow runs. When
		// consent is not required, both are on. When consent was obtained, each follows the
		// consent manager's answer. An interstitial is prepared only in the last two cases, and
		// any other consent value changes nothing.
		if (getApp().getUserPreferences().getConsent() == UserPreferences.ConsentNotSet) {
			getApp().updateAdsSdks(false);
			getApp().updateTracking(false);
		}
		else if (getApp().getUserPreferences().getConsent() == UserPreferences.ConsentNotRequired) {
			getApp().updateAdsSdks(true);
			getApp().updateTracking(true);

			InterstitialBuilder.getInstance().prepareInterstitial(
					getResources().getString(R.string.ad_default_interstitial_id), this);
		}
		else if (getApp().getUserPreferences().getConsent() == UserPreferences.ConsentObtained) {
			getApp().updateAdsSdks(getApp().getConsentManager().canShowPersonalizedAds(this));
			getApp().updateTracking(getApp().getConsentManager().canCollectInformation(this));

			InterstitialBuilder.getInstance().prepareInterstitial(
					getResources().getString(R.string.ad_default_interstitial_id), this);
		}
	}
}
