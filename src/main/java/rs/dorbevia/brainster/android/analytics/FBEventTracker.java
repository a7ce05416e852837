/*
 * Sends events and purchases to a Facebook App Events logger created from the application, and
 * attaches the current player id as the user id when an activity starts. Property and
 * install-source calls have empty bodies, so nothing is recorded for them.
 */
package rs.dorbevia.brainster.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

import rs.dorbevia.brainster.android.ApplicationService;

public class FBEventTracker implements EventTrackerIF {
    private AppEventsLogger tracker;
    /**
     * Starts true and nothing in this class changes it, since setEnabled has an empty body.
     */
    private boolean isTrackerEnabled = true;
    private ApplicationService app;

    public FBEventTracker(ApplicationService app) {
        this.tracker = AppEventsLogger.newLogger(app);

        this.app = app;
    }

    public void setEnabled(boolean enabled) {
    }

    public void trackAction(String action) {
        if (!isTrackerEnabled) return;
        Bundle params = new Bundle();
        // The action name is also sent as the "value" parameter.
        params.putString("value", action);
        this.tracker.logEvent(action, params);
    }

    public void trackAction(String action, Bundle extra) {
        if (!isTrackerEnabled) return;
        // Bundle getters return 0 for a missing key or one of another type, so a double "value" is
        // preferred, then an int. An int 5 gives 5.0, and a missing or zero value gives 0. extra
        // is read directly, so it must not be null.
        double value = 0;
        if (extra.getDouble("value") != 0)
            value = extra.getDouble("value");
        else if (extra.getInt("value") != 0)
            value = extra.getInt("value");

        this.tracker.logEvent(action, value, extra);
    }

    public void trackProperty(String property, String value) {

    }

    public void startActivity(Activity activity) {

        // The user id is set only once both the player controller and its player info exist; the
        // id is turned into a string by concatenation.
        if (app.getPlayerController() != null)
            if (app.getPlayerController().getPlayerInfo() != null)
                AppEventsLogger.setUserID("" + app.getPlayerController().getPlayerInfo().getPlayerId());

    }

    @Override
    public void trackTokenPurchase(String productId, float totalPrice, int count, String transactionId, String currency) {
        if (!isTrackerEnabled) return;

        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putString("product_id", productId);
        bundle.putString("transaction_id", transactionId);
        // Currency.getInstance throws IllegalArgumentException for an unknown currency code, so a
        // bad code stops the call before the log line.
        tracker.logPurchase(BigDecimal.valueOf(totalPrice), Currency.getInstance(currency), bundle);
        Log.i("FBEventTracker", "Purchase :" + productId );
    }

    @Override
    public void trackInstallSource(Context context, String source) {

    }
}
