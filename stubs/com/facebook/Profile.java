// Stand-in for the Facebook SDK's Profile: the signed-in user's cached profile; a change is
// reported to the ProfileTrackers.
package com.facebook;

public class Profile {
    private static Profile current;

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile)
            ProfileTracker.changed(old, profile);
    }
}
