// Stand-in for the Facebook SDK's LoginManager: a login signs in the device's local account with
// the permissions asked for, and those it granted the app before (device.facebook.granted, comma
// separated), and reports success on the main thread; logOut clears the token.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import device.LocalAccount;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    /**
     * Every login succeeds in this stub, with no screen, cancel or error; the Facebook SDK asks
     * the user and reports the result through the CallbackManager's activity result.
     */
    private void logIn(Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LocalAccount account = LocalAccount.get();
            Set<String> granted = new HashSet<>(permissions);
            for (String earlier : System.getProperty("device.facebook.granted", "").split(","))
                if (!earlier.isEmpty())
                    granted.add(earlier);
            AccessToken old = AccessToken.getCurrentAccessToken();
            if (old != null)
                granted.addAll(old.getPermissions());
            AccessToken token = new AccessToken(account.id, granted);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile());
            if (callback != null)
                callback.onSuccess(new LoginResult(token));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
