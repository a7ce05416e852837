/*
 * Sends actions, user properties, screen changes and the install source to Firebase Analytics,
 * using the instance tied to the application. Token purchases and setEnabled have empty bodies, so
 * they record nothing.
 */
package rs.dorbevia.brainster.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import rs.dorbevia.brainster.android.ApplicationService;

public class FirebaseEventTracker implements EventTrackerIF {
    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseEventTracker(ApplicationService application) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void trackAction(String action) {
        Bundle bundle = new Bundle();
        // As in the Facebook tracker, the action name is also sent as the "value" parameter.
        bundle.putString("value", action);

        firebaseAnalytics.logEvent(action, bundle);
    }

    @Override
    public void trackAction(String action, Bundle bundle) {
        // The caller's Bundle is passed as it is, so its keys become the event's parameters.
        firebaseAnalytics.logEvent(action, bundle);
    }

    @Override
    public void trackProperty(String property, String value) {
        firebaseAnalytics.setUserProperty(property, value);
    }

    @Override
    public void trackTokenPurchase(String productId, float totalPrice, int count, String transactionId, String currency) {

    }

    @Override
    public void startActivity(Activity activity) {
        // Names the screen by the activity's simple class name, for example "MainActivity"; null
        // leaves the screen class override unset.
        firebaseAnalytics.setCurrentScreen(activity, activity.getClass().getSimpleName(), null);
    }

    @Override
    public void trackInstallSource(Context context, String source) {
        // Stores the install source as the "campaign" user property rather than logging it as an
        // event.
        firebaseAnalytics.setUserProperty("campaign", source);
        Log.i("FirebaseEventTracker", "Install source:" + source );
    }
}
