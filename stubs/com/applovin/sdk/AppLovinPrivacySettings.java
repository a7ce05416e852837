// Stand-in for AppLovin's AppLovinPrivacySettings: no ad network is reached, so consent goes nowhere.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
