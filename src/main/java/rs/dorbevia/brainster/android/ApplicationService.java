/*
 * Android Application subclass that builds the app's shared services once at process start and
 * hands them out through getters. onCreate loads global.properties, detects the installing store,
 * links the socket adapter and message transporter, sets up the event trackers and picks a payment
 * backend. Server events enter through pushMessageToController. It creates controllers on
 * StartControllerEvent, routes each event by controller id through the shared controllers map with
 * the player controller as fallback, and finalizes controllers on StopControllerEvent. Consent
 * choices flow through updateAdsSdks and updateTracking into user preferences and the ad and
 * analytics SDKs.
 */
package rs.dorbevia.brainster.android;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.Timer;

import rs.dorbevia.brainster.android.analytics.CompositeEventTracker;
import rs.dorbevia.brainster.android.analytics.EventTrackerIF;
import rs.dorbevia.brainster.android.analytics.FBEventTracker;
import rs.dorbevia.brainster.android.analytics.FirebaseEventTracker;
import rs.dorbevia.brainster.android.analytics.LocalEvenTracker;
import rs.dorbevia.brainster.android.communication.Controller;
import rs.dorbevia.brainster.android.communication.SocketAdapter;
import rs.dorbevia.brainster.android.facebook.ImageManager;
import rs.dorbevia.brainster.android.gui.LoadingActivity;
import rs.dorbevia.brainster.android.gui.animation.AnimationCreator;
import rs.dorbevia.brainster.android.gui.dialog.DialogBuilder;
import rs.dorbevia.brainster.android.gui.games.GameController;
import rs.dorbevia.brainster.android.gui.games.association.AssociationPuzzleController;
import rs.dorbevia.brainster.android.gui.games.matching.MatchingController;
import rs.dorbevia.brainster.android.gui.games.puzzle.PuzzleController;
import rs.dorbevia.brainster.android.gui.games.quiz.QuizController;
import rs.dorbevia.brainster.android.payment.AmazonPayment;
import rs.dorbevia.brainster.android.payment.DummyPayment;
import rs.dorbevia.brainster.android.payment.GooglePayment;
import rs.dorbevia.brainster.android.payment.Payment;
import rs.dorbevia.brainster.android.util.LocaleManager;
import rs.selvavik.communication.message.ReadyEvent;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.StartControllerEvent;
import rs.selvavik.communication.message.StopControllerEvent;

public class ApplicationService extends Application {

    /**
     * Store codes held in store; onCreate switches to AMAZON_STORE only when the installer package
     * name starts with com.amazon.
     */
    public static final int GOOGLE_STORE = 0;
    public static final int AMAZON_STORE = 1;

    private MessageTransaporter messageTransaporter;
    private LoginManager loginManager;
    private SoundManager soundManager;
    private Timer globalTimer;
    private PlayerController playerController;
    private GameController currentGameController;
    private ConsentManager consentManager;
    private SocketAdapter commAdapter;

    /**
     * Live controllers keyed by controller id; pushMessageToController routes through it, and
     * clarAllGameControllers and releaseResources clear it.
     */
    private HashMap<String, Controller> controllers = new HashMap<String, Controller>();
    private boolean isEventBulkProcessing = false;
    private boolean isADMAvailable = false;
    /**
     * Set only by setInitialized; isInitialized() also requires a player controller, a connection
     * and session user info before it reports true.
     */
    private boolean isInitialized = false;
    private SessionUser sessionUser;
    private UserPreferences userPreferences;
    private ClientLogger clientLogger;
    private DialogBuilder dialogBuilider;
    private AnimationCreator animationBuilder;
    private DimensionManager dimensionManager;
    private FriendsManager friendsManager;
    private Typeface defaultFont;
    private ImageManager imageManager;
    private EventTrackerIF tracker;
    private Properties properties;
    /**
     * Set by onLoadingDone; createController registers it as the new player controller's listener
     * and restarts the app when it is still null.
     */
    private LoadingActivity loadingActivity;
    private int store = GOOGLE_STORE;
    /**
     * Assigned at the end of onCreate by every branch of the store check, so it is non-null
     * afterwards.
     */
    private Payment payment;

    @Override
    public void onCreate() {
        super.onCreate();

        AssetManager assetManager = getResources().getAssets();
        // The properties must load first because the locale and the public key are read from them;
        // a missing or unreadable file stops startup with a RuntimeException.
        try {
            InputStream inputStream = assetManager
                    .open("global.properties");
            properties = new Properties();
            properties.load(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(
                    "Failed to open microlog property file");
        }

        // The installer name may be null, for example when no installer is recorded, and the null
        // check leaves such installs on GOOGLE_STORE.
        String installerPackage = getPackageManager().getInstallerPackageName(getPackageName());

        if (installerPackage != null && installerPackage.startsWith("com.amazon")) {
            store = AMAZON_STORE;
        }

        defaultFont = Typeface.createFromAsset(getAssets(),
                "fonts/JandaManateeSolid_5.ttf");
        // The font is also published in the static AnimationCreator.DefaultFont so animation code
        // can reach it without this service.
        AnimationCreator.DefaultFont = defaultFont;

        // Uses global.locale, falling back to sr when the key is absent.
        LocaleManager.loadLocal(properties.getProperty("global.locale", "sr"));

        AppEventsLogger.activateApp(this);

        // The adapter and the transporter refer to each other: the transporter gets the adapter in
        // its constructor, and the adapter is linked back once the transporter exists.
        commAdapter = new SocketAdapter();
        messageTransaporter = new MessageTransaporter(commAdapter, this);

        commAdapter.setMessageTransaporter(messageTransaporter);
        imageManager = new ImageManager(getResources());
        sessionUser = new SessionUser();
        soundManager = new SoundManager(getApplicationContext());
        userPreferences = new UserPreferences(this);
        loginManager = new LoginManager(this);
        clientLogger = new ClientLogger();
        dialogBuilider = new DialogBuilder(getResources());
        dimensionManager = new DimensionManager();
        friendsManager = new FriendsManager();
        consentManager = new ConsentManager();

        // Non-daemon timer (second argument false), shared with AnimationCreator and with callers
        // of getGlobalTimer.
        globalTimer = new Timer("global-timer", false);
        animationBuilder = new AnimationCreator(getResources(), soundManager, globalTimer);

        // The composite passes events to the Facebook, Firebase and local trackers; tracker is
        // assigned before the deferred link fetch starts because that callback reports through it.
        CompositeEventTracker trackers = new CompositeEventTracker();
        trackers.addTracker(new FBEventTracker(this));
        trackers.addTracker(new FirebaseEventTracker(this));
        trackers.addTracker(new LocalEvenTracker());
        tracker = trackers;

        setUpFacebookReferralTrackingHandler();

        tracker.trackProperty("store", store == AMAZON_STORE ? "Amazon" : "GooglePlay");
        tracker.trackAction("app_initialized");

        // Reflection probe: ADM counts as available only if the class
        // com.amazon.device.messaging.ADM loads; otherwise the failure is logged at debug level
        // and the flag stays false.
        try {
            Class.forName("com.amazon.device.messaging.ADM");
            isADMAvailable = true;
        } catch (ClassNotFoundException e) {
            Log.d("App Service ADM", "No ADM ClassNotFoundException: " + e.getMessage());
        }

        // Amazon installs use AmazonPayment whatever Play services report; other installs use
        // GooglePayment when Play services report SUCCESS and DummyPayment otherwise.
        if (store == AMAZON_STORE)
            payment = new AmazonPayment(this);
        else if (isGmsAvailable())
            payment = new GooglePayment(this);
        else
            payment = new DummyPayment();

        // connect is called once here on whichever backend was picked.
        payment.connect();
    }

    public void onLoadingDone(LoadingActivity activity) {
        this.loadingActivity = activity;
    }

    /**
     * Null until the first PlayerController start event arrives.
     */
    public PlayerController getPlayerController() {
        return playerController;
    }

    /**
     * Null until a game controller start event with a known name arrives.
     */
    public GameController getCurrentGameController() {
        return currentGameController;
    }

    /**
     * Builds a controller by the name in the start event. A PlayerController replaces the current
     * one, gets the transporter, is keyed by its id and answers with ReadyEvent. Puzzle, quiz,
     * matching and association names replace currentGameController, receive the transporter and
     * this service, are keyed by id, and the start event is also pushed to the player controller.
     */
    public void createController(StartControllerEvent sce) {
        if ("PlayerController".equals(sce.getControllerName())) {
            // The event's player id becomes the session user's id before the new controller is
            // built.
            sessionUser.setId(sce.playerId);

            // A sign-in while the app runs replaces the player controller; the old one stops.
            if (playerController != null)
                playerController.finalizeController();
            playerController = new PlayerController(sce.getControllerId(), this);
            playerController.setMessageTransporter(messageTransaporter);
            controllers.put(playerController.getId(), playerController);

            // With no loading activity to register, the app restarts; restartApplication ends in
            // System.exit, so the lines below are not reached in that case.
            if (loadingActivity == null) {
                this.restartApplication(null);
            }
            playerController.registerListener(loadingActivity);
            playerController.sendMessage(new ReadyEvent());
            // Returns early so that the player path skips the game controller wiring below.
            return;
        } else if ("PuzzleController".equals(sce.getControllerName())) {
            currentGameController = new PuzzleController(sce.getControllerId(), sce.firstPlaying);
        } else if ("QuizController".equals(sce.getControllerName())) {
            currentGameController = new QuizController(sce.getControllerId(), sce.firstPlaying);
        } else if ("MatchingController".equals(sce.getControllerName())) {
            currentGameController = new MatchingController(sce.getControllerId(), sce.firstPlaying);
        } else if ("AssociationPuzzleController".equals(sce.getControllerName())) {
            currentGameController = new AssociationPuzzleController(sce.getControllerId(), sce.firstPlaying);
        }
        if (currentGameController != null) {
            currentGameController.setMessageTransporter(messageTransaporter);
            currentGameController.setApplicationService(this);
            controllers.put(currentGameController.getId(), currentGameController);
            playerController.pushEvent(sce);

        }

    }

    public void setInitialized() {
        isInitialized = true;
    }

    /**
     * True only when setInitialized was called, a player controller with player info exists, the
     * socket adapter is not disconnected, and the session user and its info are present; any
     * missing piece gives false.
     */
    public boolean isInitialized() {
        if (!isInitialized || this.playerController == null || playerController.getPlayerInfo() == null
                || this.commAdapter.isDisconnected() || this.getSessionUser() == null
                || this.getSessionUser().getInfo() == null) {
            return false;
        }
        return true;
    }

    public boolean isEventBulkProcessing() {
        return isEventBulkProcessing;
    }

    /**
     * Only stored here; nothing else in this class reads the flag except its getter.
     */
    public void setEventBulkProcessing(boolean mode) {
        this.isEventBulkProcessing = mode;
    }

    public Typeface getDefaultFont() {
        return defaultFont;
    }

    public SocketAdapter getSocketAdapter() {
        return commAdapter;
    }

    public MessageTransaporter getMessageTransporter() {
        return messageTransaporter;
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public ConsentManager getConsentManager() {
        return consentManager;
    }

    public SessionUser getSessionUser() {
        return sessionUser;
    }

    public ImageManager getImageManager() {
        return imageManager;
    }

    public Properties getProperties() {
        return properties;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public ClientLogger getLogger() {
        return clientLogger;
    }

    public DialogBuilder getDialogBuilder() {
        return dialogBuilider;
    }

    public AnimationCreator getAnimationBuilder() {
        return animationBuilder;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public DimensionManager getDimensionManager() {
        return dimensionManager;
    }

    public FriendsManager getFriendsManager() {
        return friendsManager;
    }

    public Timer getGlobalTimer() {
        return globalTimer;
    }

    public EventTrackerIF getTracker() {
        return tracker;
    }

    public boolean isADMAvailable() {
        return isADMAvailable;
    }

    public int getStore() {
        return this.store;
    }

    /**
     * Empties the map but puts the player controller back so player events still route by id;
     * playerController must be non-null here or getId throws.
     */
    public void clarAllGameControllers() {
        controllers.clear();
        controllers.put(playerController.getId(), playerController);
    }

    /**
     * Teardown order: drop all controllers, finalize the player controller if there is one,
     * disconnect the socket, then reset images and the session user.
     */
    public void releaseResources() {
        controllers.clear();
        if (playerController != null) {
            playerController.finalizeController();
        }
        commAdapter.disconnect();
        imageManager.reset();
        sessionUser.reset();
    }

    /**
     * Restarts the process: LoadingActivity is scheduled through AlarmManager 100 ms ahead, the
     * given activity is finished if there is one, and the process exits with System.exit(0), so no
     * code after a call runs.
     */
    public void restartApplication(BaseActivity activity) {

        Intent intent = new Intent(this, LoadingActivity.class);
        PendingIntent pendingIntent = null;
        // From Android 12 (S) on, a PendingIntent must state its mutability, hence FLAG_IMMUTABLE;
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 123456.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 123456, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT );
        } else {
            pendingIntent = PendingIntent.getActivity(this, 123456, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC measures wall-clock time and does not wake the device; the alarm fires at now plus
        // 100 ms.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

        if (activity != null)
            activity.finish();

        System.exit(0);

    }

    /**
     * Routes one server event. Example: a StopControllerEvent for a registered id is first
     * delivered to that controller, which is then finalized and removed, so it sees the stop
     * before teardown. Events for ids not in the map go to the player controller if there is one
     * and are dropped otherwise.
     */
    public void pushMessageToController(ServerEvent msg) {
        // Start events build their controller first so that the lookup below can already find it.
        if (msg instanceof StartControllerEvent) {
            createController((StartControllerEvent) msg);
        }

        if (controllers.get(msg.getControllerId()) != null)
            controllers.get(msg.getControllerId()).pushEvent(msg);
        else if (playerController != null)
            playerController.pushEvent(msg);

        if (msg instanceof StopControllerEvent) {
            if (controllers.get(msg.getControllerId()) != null) {
                controllers.get(msg.getControllerId()).finalizeController();
                controllers.remove(msg.getControllerId());
            }
        }
    }

    /**
     * Read from the properties on each call; null when global.publicKey is absent.
     */
    public String getPublicKey() {
        return properties.getProperty("global.publicKey");
    }

    /**
     * Asks the Facebook SDK for deferred app link data asynchronously. When the target URI carries
     * a name query parameter, that value is reported as the install source through tracker; when
     * there is no data, it is only logged.
     */
    private void setUpFacebookReferralTrackingHandler() {
        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        if (appLinkData != null && appLinkData.getTargetUri() != null) {
                            Log.i("DEBUG_FACEBOOK_SDK", "AppLinkData is " + appLinkData.getArgumentBundle().toString());

                            Uri afterClickUri = appLinkData.getTargetUri();
                            if (afterClickUri != null) {
                                String cpName = afterClickUri.getQueryParameter("name");
                                if (cpName != null) {
                                    tracker.trackInstallSource(ApplicationService.this, cpName);
                                }
                            }
                        } else {
                            Log.i("DEBUG_FACEBOOK_SDK", "AppLinkData is Null");
                        }
                    }
                });
    }

    public boolean isGmsAvailable() {
        return isGmsAvailable(this);
    }

    /**
     * A null context gives false without querying. Otherwise the result is true only when Play
     * services report ConnectionResult.SUCCESS, so missing, outdated or disabled services count as
     * unavailable. The result is logged on every call.
     */
    public static boolean isGmsAvailable(Context context) {
        boolean isAvailable = false;
        if (context != null) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int result = googleApiAvailability.isGooglePlayServicesAvailable(context);
            isAvailable = (result == ConnectionResult.SUCCESS);
        }
        Log.i("Store Service:", "isGmsAvailable: " + isAvailable);
        return isAvailable;
    }

    public Payment getPayment() {
        return payment;
    }

    /**
     * Applies one consent choice to every ad SDK. The personalized-ads preference is stored first,
     * then consent goes to AppLovin and to AdColony (GDPR required flag plus consent string "1" or
     * "0"), and finally Facebook's automatic event logging and advertiser id collection are turned
     * on or off.
     */
    public void updateAdsSdks(boolean isConsentOn) {
        int adsPersonalized = (isConsentOn) ? UserPreferences.PersonalizedAdsOn : UserPreferences.PersonalizedAdsOff;
        this.getUserPreferences().setPersonalizedAds(adsPersonalized);


        // APPLOVIN
        AppLovinPrivacySettings.setHasUserConsent(isConsentOn, this);

        // ADCOLONY
        String valueStr = (isConsentOn) ? "1" : "0";
        AdColonyAppOptions adColonyAppOptions = AdColonyMediationAdapter.getAppOptions();
        adColonyAppOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, isConsentOn);
        adColonyAppOptions.setPrivacyConsentString(AdColonyAppOptions.GDPR, valueStr);


        // FACEBOOK
        FacebookSdk.setAutoLogAppEventsEnabled(isConsentOn);
        FacebookSdk.setAdvertiserIDCollectionEnabled(isConsentOn);

    }

    /**
     * Stores the gameplay analysis preference and turns the shared composite tracker on or off
     * with the same consent value.
     */
    public void updateTracking(boolean isConsentOn) {
        // ** UPDATE TRACKING **
        int gameplayAnalysis = (isConsentOn) ? UserPreferences.GameplayAnalysisOn : UserPreferences.GameplayAnalysisOff;
        this.getUserPreferences().setGameplayAnalysis(gameplayAnalysis);
        this.getTracker().setEnabled(isConsentOn);
    }


}
