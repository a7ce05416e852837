// Stand-in for Login with Amazon's User: the device's local account, reported on the main thread.
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

import device.LocalAccount;

public class User {
    private final LocalAccount account = LocalAccount.get();

    public static void fetch(Context context, Listener<User, AuthError> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(new User()));
    }

    public String getUserId() {
        return account.id;
    }

    public String getUserName() {
        return account.name;
    }

    public String getUserEmail() {
        return account.mail;
    }
}
