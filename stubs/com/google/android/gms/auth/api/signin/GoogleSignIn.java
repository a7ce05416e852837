// Stand-in for Google Sign-In's GoogleSignIn: a sign-in result intent signs in the device's local
// account; no intent (the screen was left) fails with status 12501, cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import device.LocalAccount;

public class GoogleSignIn {
    private static GoogleSignInAccount lastSignedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null)
            return new Task<>(null, new ApiException(12501));
        // Any non-null intent succeeds here; the real call reads the result the intent carries.
        lastSignedIn = new GoogleSignInAccount(LocalAccount.get());
        return new Task<>(lastSignedIn, null);
    }
}
