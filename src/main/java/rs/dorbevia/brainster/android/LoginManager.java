/*
 * Starts a login on one of four provider accounts, and once the provider signs in and loads the
 * user, fills the returned SignIn with device, store and preference data and sends it to the game
 * server. Control runs login, then the account's login callback, then loadUser, then
 * completeSignIn, then connect; any cancel or failure returns the loading screen to its options.
 * The login type is saved to preferences only after the user loads, and tryAutoLogin reads it back
 * on the next start. currentAccount and loginMessage stay set until logoutCurrentAccount clears
 * them.
 */
package rs.dorbevia.brainster.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.facebook.GraphResponse;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import rs.dorbevia.brainster.android.communication.SocketAdapter;
import rs.dorbevia.brainster.android.gui.LoadingActivity;
import rs.dorbevia.brainster.android.login.AmazonLoginAccount;
import rs.dorbevia.brainster.android.login.FacebookLoginAccount;
import rs.dorbevia.brainster.android.login.GoogleLoginAccount;
import rs.dorbevia.brainster.android.login.GuestLoginAccount;
import rs.dorbevia.brainster.android.login.LoginAccountIF;
import rs.selvavik.player.PlayerConsts;
import rs.selvavik.player.message.SignIn;

/**
 * Signs in with one of the accounts, builds the SignIn message from it and sends it once the
 * game server is connected. The login type is stored so the next start can sign in by itself.
 */
public class LoginManager {

    private final ApplicationService application;
    private final FacebookLoginAccount facebookAccount = new FacebookLoginAccount();
    private final GoogleLoginAccount googleAccount = new GoogleLoginAccount();
    private final AmazonLoginAccount amazonAccount = new AmazonLoginAccount();
    private final GuestLoginAccount guestAccount = new GuestLoginAccount();
    /**
     * Set only after the account's user has loaded; null before any login and after logout.
     */
    private LoginAccountIF currentAccount;
    /**
     * Kept after sending so that connect's callback can send it; the callback reads this field
     * when the connection comes up, not when connect was called.
     */
    private SignIn loginMessage;

    public LoginManager(ApplicationService application) {
        this.application = application;
    }

    public FacebookLoginAccount getFacebookAccount() {
        return facebookAccount;
    }

    public GoogleLoginAccount getGoogleAccount() {
        return googleAccount;
    }

    public AmazonLoginAccount getAmazonAccount() {
        return amazonAccount;
    }

    public LoginAccountIF getCurrentAccount() {
        return currentAccount;
    }

    public SignIn getLoginMessage() {
        return loginMessage;
    }

    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // "none" when the device has no active network, else the platform's type name.
        return info == null ? "none" : info.getTypeName();
    }

    public void loginAsFacebook(LoadingActivity activity, Bundle saved) {
        login(activity, saved, facebookAccount, UserPreferences.TypeFacebook);
    }

    public void loginAsGoogle(LoadingActivity activity, Bundle saved) {
        login(activity, saved, googleAccount, UserPreferences.TypeGoogle);
    }

    public void loginAsAmazon(LoadingActivity activity, Bundle saved) {
        login(activity, saved, amazonAccount, UserPreferences.TypeAmazon);
    }

    /**
     * Signs in again with the stored login type; false when none is stored.
     */
    public boolean tryAutoLogin(LoadingActivity activity, Bundle saved) {
        int type = application.getUserPreferences().getActiveLoginType();
        if (type == UserPreferences.TypeFacebook) {
            loginAsFacebook(activity, saved);
        } else if (type == UserPreferences.TypeGoogle) {
            loginAsGoogle(activity, saved);
        } else if (type == UserPreferences.TypeAmazon) {
            loginAsAmazon(activity, saved);
        } else if (type == UserPreferences.TypeGuest) {
            login(activity, saved, guestAccount, UserPreferences.TypeGuest);
        } else {
            return false;
        }
        // True means a login was started, not that it succeeded; the outcome arrives later through
        // the callbacks in login.
        return true;
    }

    public void logoutCurrentAccount() {
        // The stored type is cleared first, so the next start does not sign in by itself.
        application.getUserPreferences().setActiveLoginType(UserPreferences.TypeNoLogin);
        if (currentAccount != null) {
            // The callback does nothing; the local state below is cleared at once, without waiting
            // for the provider.
            currentAccount.logout(new LoginAccountIF.LogoutCallback() {
                @Override
                public void onLogout() {
                }
            }, application);
        }
        currentAccount = null;
        loginMessage = null;
        application.releaseResources();
    }

    private void login(final LoadingActivity activity, Bundle saved, final LoginAccountIF account, final int type) {
        account.login(activity, saved, new LoginAccountIF.LoginCallback() {
            @Override
            public void onLogin() {
                // The guest code goes to every provider's loadUser, not only to the guest
                // account's.
                account.loadUser(new LoginAccountIF.UserLoaderCallback() {
                    @Override
                    public void onUserLoaded(SignIn user) {
                        currentAccount = account;
                        // The type is stored only here, so a cancelled or failed login leaves the
                        // previously stored type as it was.
                        application.getUserPreferences().setActiveLoginType(type);
                        loginMessage = completeSignIn(user);
                        connect();
                    }

                    @Override
                    public void onUserLoadFailed(GraphResponse response) {
                        activity.showOptions();
                    }
                }, activity, getGuestCode());
            }

            @Override
            public void onLoginCancelled() {
                activity.showOptions();
            }

            @Override
            public void onLoginFailed() {
                activity.showOptions();
            }
        });
    }

    private String getGuestCode() {
        UserPreferences preferences = application.getUserPreferences();
        if (preferences.getGuestLoginCredentials() == null) {
            // Created once and kept in preferences, so every later call returns the same random
            // UUID.
            preferences.setGuestLoginCredentials(UUID.randomUUID().toString());
        }
        return preferences.getGuestLoginCredentials();
    }

    private SignIn completeSignIn(SignIn signIn) {
        UserPreferences preferences = application.getUserPreferences();
        signIn.accessKey = preferences.getAccessKey();
        // Country from preferences when one is stored, else the default locale's country code.
        signIn.country = preferences.getClientCountryCode() != null ? preferences.getClientCountryCode()
                : Locale.getDefault().getCountry();
        signIn.referral = preferences.getReferral();
        signIn.ref = preferences.getPushNotificationReferral();
        // Read and then reset, so a push-notification referral goes out in one SignIn only.
        preferences.resetPushNotificationReferral();
        signIn.source = SignIn.SourceAndroid;
        signIn.platformType = application.getStore() == ApplicationService.AMAZON_STORE
                ? PlayerConsts.PLATFORM_AMAZON_ANDROID : PlayerConsts.PLATFORM_ANDROID;
        // The raw offset in milliseconds is cut to whole hours, truncating toward zero and
        // ignoring daylight saving: +5:30 is 19800000 ms, giving 5; -3:30 gives -3.
        signIn.timeZone = TimeZone.getDefault().getRawOffset() / 3600000;
        signIn.machineId = GuestLoginAccount.computeUniqueDeviceId(application);
        try {
            signIn.clientVersion = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 marks a version that could not be read.
            signIn.clientVersion = 0;
        }
        return signIn;
    }

    /**
     * Connects to the stored server address, or to the one the settings give, which is then
     * stored. A reconnection asks for the missed events before signing in again. While connected
     * (a screen that signs in again while the app runs), the SignIn goes over that connection.
     */
    private void connect() {
        final SocketAdapter socketAdapter = application.getSocketAdapter();
        if (socketAdapter.isConnected()) {
            socketAdapter.sendMessage(loginMessage);
            return;
        }
        UserPreferences preferences = application.getUserPreferences();
        if (preferences.getServerIp() == null || preferences.getServerPort() == null) {
            // The settings' address is stored only when no IP or port is stored yet, so from then
            // on the stored address wins over the settings.
            preferences.setIpAndPort(application.getProperties().getProperty("global.serverIp"),
                    application.getProperties().getProperty("global.serverPort"), preferences.getAccessKey());
        }
        // parseInt needs the stored port as decimal text; a non-numeric value throws
        // NumberFormatException here.
        socketAdapter.connect(preferences.getServerIp(), Integer.parseInt(preferences.getServerPort()),
                new SocketAdapter.ConnectedCallback() {
                    @Override
                    public void onConnected(boolean isReconnecting) {
                        if (isReconnecting) {
                            // The sync request is sent before the SignIn, so it reaches the socket
                            // first.
                            application.getMessageTransporter().requestSync();
                        }
                        socketAdapter.sendMessage(loginMessage);
                    }
                });
    }
}
