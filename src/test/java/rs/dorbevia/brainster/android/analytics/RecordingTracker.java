/*
 * Records, by name, what the app reports to it: the last bundle for each action, the last value
 * for each property and the last install source. Token purchases, enabling and activity starts are
 * accepted and ignored. Concurrent maps and a volatile field let a test read what app threads have
 * written.
 */
package rs.dorbevia.brainster.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A tracker a test adds to the app's CompositeEventTracker, keeping what it was given by name. */
public class RecordingTracker implements EventTrackerIF {
    /**
     * A repeated action keeps only its latest bundle; ConcurrentHashMap throws
     * NullPointerException on a null action or bundle.
     */
    public final Map<String, Bundle> actions = new ConcurrentHashMap<>();
    public final Map<String, String> properties = new ConcurrentHashMap<>();
    public volatile String installSource;

    @Override
    public void trackAction(String action) {
        // The empty Bundle lets containsKey find actions reported without data.
        actions.put(action, new Bundle());
    }

    @Override
    public void trackAction(String action, Bundle bundle) {
        actions.put(action, bundle);
    }

    @Override
    public void trackProperty(String property, String value) {
        properties.put(property, value);
    }

    @Override
    public void trackTokenPurchase(String productId, float totalPrice, int count, String transactionId, String currency) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void startActivity(Activity activity) {
    }

    @Override
    public void trackInstallSource(Context context, String source) {
        // A later call overwrites the earlier source.
        installSource = source;
    }
}
