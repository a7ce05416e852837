// Stand-in for the Facebook SDK's FacebookSdk settings: nothing is logged or collected here.
package com.facebook;

public class FacebookSdk {
    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }
}
