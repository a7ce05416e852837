// Stand-in for Firebase's FirebaseInstanceId: a stable push token made from the local account.
package com.google.firebase.iid;

import device.LocalAccount;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return "fcm-" + LocalAccount.get().id;
    }
}
