// Stand-in for Firebase Analytics: events and user properties are logged (tag FirebaseAnalytics),
// not sent anywhere.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.i("FirebaseAnalytics", "user property " + name + "=" + value);
    }

    /**
     * Empty here, unlike the library, which records the current screen for analytics.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    }
}
