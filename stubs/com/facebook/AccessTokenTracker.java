// Stand-in for the Facebook SDK's AccessTokenTracker: tracks from construction until stopTracking,
// told of each change of the current token on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> trackers = new ArrayList<>();

    public AccessTokenTracker() {
        trackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        trackers.remove(this);
    }

    static void changed(AccessToken old, AccessToken now) {
        for (AccessTokenTracker t : new ArrayList<>(trackers))
            new Handler(Looper.getMainLooper()).post(() -> {
                if (trackers.contains(t))
                    t.onCurrentAccessTokenChanged(old, now);
            });
    }
}
