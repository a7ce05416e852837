/*
 * Sends each tracking call on to every tracker added to it, in the order they were added, so
 * callers can report to several analytics backends through one EventTrackerIF. Trackers are
 * appended with addTracker, which returns this for chaining. setEnabled has an empty body.
 */
package rs.dorbevia.brainster.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class CompositeEventTracker implements EventTrackerIF {
    private ArrayList<EventTrackerIF> trackers;

    public CompositeEventTracker() {
        this.trackers = new ArrayList<EventTrackerIF>();
    }

    /**
     * Duplicates are not checked, so adding the same tracker twice makes it receive every event
     * twice.
     */
    public CompositeEventTracker addTracker(EventTrackerIF etif) {
        trackers.add(etif);
        return this;
    }

    public void setEnabled(boolean enabled) {
    }

    public void trackAction(String action) {
        // With no trackers added, every call does nothing. An exception thrown by one tracker ends
        // the loop, so trackers after it miss that event.
        for (EventTrackerIF etif : this.trackers) {
            etif.trackAction(action);
        }
    }

    public void trackAction(String action, Bundle value) {
        for (EventTrackerIF etif : this.trackers) {
            etif.trackAction(action, value);
        }
    }

    public void trackProperty(String property, String value) {
        for (EventTrackerIF etif : this.trackers) {
            etif.trackProperty(property, value);
        }
    }

    public void startActivity(Activity activity) {
        for (EventTrackerIF etif : this.trackers) {
            etif.startActivity(activity);
        }
    }

    @Override
    public void trackTokenPurchase(String productId, float totalPrice, int count, String transactionId, String currency) {
        for (EventTrackerIF etif : this.trackers) {
            etif.trackTokenPurchase(productId, totalPrice, count, transactionId, currency);
        }
    }

    @Override
    public void trackInstallSource(Context context, String source) {
        for (EventTrackerIF etif : this.trackers) {
            etif.trackInstallSource(context, source);
        }
    }
}
