// Stand-in for the Facebook SDK's ProfileTracker: tracks from construction until stopTracking,
// told of each change of the current profile on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> trackers = new ArrayList<>();

    public ProfileTracker() {
        trackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        trackers.remove(this);
    }

    static void changed(Profile old, Profile now) {
        for (ProfileTracker t : new ArrayList<>(trackers))
            new Handler(Looper.getMainLooper()).post(() -> {
                if (trackers.contains(t))
                    t.onCurrentProfileChanged(old, now);
            });
    }
}
