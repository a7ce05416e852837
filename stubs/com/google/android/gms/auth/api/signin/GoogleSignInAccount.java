// Stand-in for Google Sign-In's GoogleSignInAccount: the device's local account, without a photo.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import device.LocalAccount;

public class GoogleSignInAccount {
    private final LocalAccount account;

    GoogleSignInAccount(LocalAccount account) {
        this.account = account;
    }

    public String getId() {
        return account.id;
    }

    public String getDisplayName() {
        return account.name;
    }

    public String getGivenName() {
        return account.firstName();
    }

    public String getFamilyName() {
        return account.lastName();
    }

    public String getEmail() {
        return account.mail;
    }

    /**
     * Always null here, whereas Google Sign-In gives the profile photo when the account has one.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}
