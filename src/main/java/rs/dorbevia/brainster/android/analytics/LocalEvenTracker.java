/*
 * Records only the install source, saving it as the referral in the app's user preferences; every
 * other tracking call has an empty body.
 */
package rs.dorbevia.brainster.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import rs.dorbevia.brainster.android.UserPreferences;

public class LocalEvenTracker implements EventTrackerIF {
    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void trackAction(String action) {

    }

    @Override
    public void trackAction(String action, Bundle bundle) {

    }

    @Override
    public void trackProperty(String property, String value) {

    }

    @Override
    public void trackTokenPurchase(String productId, float totalPrice, int count, String transactionId, String currency) {

    }

    @Override
    public void startActivity(Activity activity) {

    }

    @Override
    public void trackInstallSource(Context context, String source) {
        // Builds a new UserPreferences from the given context on each call.
        UserPreferences userPreferences = new UserPreferences(context);
        userPreferences.setReferral(source);
        Log.i("LocalEvenTracker", "Install source:" + source );
    }
}
