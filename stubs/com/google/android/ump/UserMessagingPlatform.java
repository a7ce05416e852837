// Stand-in for the UMP SDK's UserMessagingPlatform: where consent is required (device.consent),
// the consent form (until answered) and the privacy options form store the user's answer as IAB
// TCF strings in the default shared preferences; otherwise no form is shown. Listeners are called
// on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Stores the answer without showing any form, unlike the SDK.
        if (getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
            answer(activity);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (!ConsentInformation.isRequired()) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onConsentFormDismissed(new FormError(3, "No privacy options form is available.")));
            return;
        }
        answer(activity);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    private static void answer(Activity activity) {
        String all = ("granted".equals(System.getProperty("device.consent")) ? "1" : "0").repeat(755);
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putString("IABTCF_PurposeConsents", all.substring(0, 11))
                .putString("IABTCF_PurposeLegitimateInterests", all.substring(0, 11))
                .putString("IABTCF_VendorConsents", all)
                .putString("IABTCF_VendorLegitimateInterests", all)
                .putString("IABTCF_PublisherConsent", all.substring(0, 11))
                .commit();
    }
}
