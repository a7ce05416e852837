// Stand-in for Login with Amazon's AuthorizationManager: authorize grants the device's local
// account at once; results are reported on the main thread.
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

import device.LocalAccount;

public class AuthorizationManager {
    private static String accessToken;

    public static void getToken(Context context, Scope[] scopes, Listener<AuthorizeResult, AuthError> listener) {
        String token = accessToken;
        post(() -> listener.onSuccess(new AuthorizeResult(token)));
    }

    public static void authorize(AuthorizeRequest request) {
        accessToken = "lwa-" + LocalAccount.get().id;
        AuthorizeResult result = new AuthorizeResult(accessToken);
        post(() -> request.requestContext.getListener().onSuccess(result));
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        accessToken = null;
        post(() -> listener.onSuccess(null));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
