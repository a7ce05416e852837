/*
 * Runs the consent flow of the Google User Messaging Platform: it refreshes consent info, shows
 * the form if required, then configures ads SDKs and tracking and records the consent state in
 * user preferences. Ad and tracking decisions come from IAB TCF bit strings read from default
 * SharedPreferences, where a '1' at position n marks item n as allowed. handleUserConsent must run
 * before isPrivacyOptionsRequired, since it sets the shared consentInformation. Both the success
 * path and the failure path call onLoaded before applying consent settings.
 */
package rs.dorbevia.brainster.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;

import rs.dorbevia.brainster.android.ads.InterstitialBuilder;

/**
 * Handles the GDPR consent process via Google UMP SDK
 */

public class ConsentManager {
    private static final String TAG = "GoogleConsent";
    /**
     * Assigned in handleUserConsent and read later inside its callbacks and by
     * isPrivacyOptionsRequired.
     */
    private ConsentInformation consentInformation;

    public void handleUserConsent(BaseActivity baseActivity, OnConsentLoaded onConsentLoaded) {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(baseActivity);
        consentInformation.requestConsentInfoUpdate(
                baseActivity,
                params,
                () -> {
                    // When consent is required, the login type is reset to no-login before the
                    // form appears.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED){
                        baseActivity.getApp().getUserPreferences().setActiveLoginType(UserPreferences.TypeNoLogin);
                    }

                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(baseActivity, loadAndShowError -> {
                        // The caller is notified first, whether or not loading or showing the form
                        // failed.
                        onConsentLoaded.onLoaded();
                        if (loadAndShowError != null) {
                            Log.i(TAG, String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                        }

                        // Settings are initialised only while no consent value is stored. Once one
                        // is saved, this path no longer reconfigures the SDKs.
                        if (baseActivity.getApp().getUserPreferences().getConsent() == UserPreferences.ConsentNotSet) {
                            // Consent not recorded yet
                            initSDKSettings(baseActivity, consentInformation.getConsentStatus());
                        }

                        // Only ever sets the flag to true; this class never clears it.
                        if (isPrivacyOptionsRequired()){
                            baseActivity.getApp().getUserPreferences().setPrivacyOptionRequired(true);
                        }
                    });
                },
                requestConsentError -> {
                    // On a failed info update the caller is still notified, and handleConsentError
                    // picks settings from the stored consent state.
                    onConsentLoaded.onLoaded();
                    handleConsentError(baseActivity);
                    Log.i(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });
    }

    public void showConsentForm(BaseActivity baseActivity) {
        UserMessagingPlatform.showPrivacyOptionsForm(
                baseActivity,
                formError -> {
                    // Ads and tracking are recomputed and consent is marked obtained even when the
                    // form reports an error.
                    if (formError != null) {
                        Log.i(TAG, String.format("%s: %s",
                                formError.getErrorCode(),
                                formError.getMessage()));
                    }
                    baseActivity.getApp().updateAdsSdks(canShowPersonalizedAds(baseActivity));
                    baseActivity.getApp().updateTracking(canCollectInformation(baseActivity));
                    baseActivity.getApp().getUserPreferences().setConsent(UserPreferences.ConsentObtained);
                });
    }

    /**
     * Purposes 1, 3 and 4 need explicit purpose consent plus vendor consent at position 755.
     * Purposes 2, 7, 9 and 10 each accept either consent or legitimate interest, each paired with
     * its matching vendor flag. Both checks must pass.
     */
    public boolean canShowPersonalizedAds(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsents = prefs.getString("IABTCF_VendorConsents", "");
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

        boolean vendorAllowed = hasAttribute(vendorConsents, 755);
        boolean vendorAllowedLI = hasAttribute(vendorLI, 755);
        List<Integer> indices = new ArrayList<>();
        indices.add(1);
        indices.add(3);
        indices.add(4);
        List<Integer> indicesLI = new ArrayList<>();
        indicesLI.add(2);
        indicesLI.add(7);
        indicesLI.add(9);
        indicesLI.add(10);
        return hasConsentFor(indices, purposeConsents, vendorAllowed) && hasConsentOrLegitimateInterestFor(indicesLI, purposeConsents, purposeLI, vendorAllowed, vendorAllowedLI);
    }

    public boolean canCollectInformation(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Only position 10 of the publisher consent string is checked, with the vendor flag fixed
        // to true, so that bit alone decides the result.
        String purposeConsents = prefs.getString("IABTCF_PublisherConsent", "");
        List<Integer> indices = new ArrayList<>();
        indices.add(10);
        return hasConsentFor(indices, purposeConsents, true);
    }

    /**
     * Same as canShowPersonalizedAds, except that only purpose 1 needs explicit consent.
     */
    public boolean canShowAds(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsents = prefs.getString("IABTCF_VendorConsents", "");
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

        boolean vendorAllowed = hasAttribute(vendorConsents, 755);
        boolean vendorAllowedLI = hasAttribute(vendorLI, 755);
        List<Integer> indices = new ArrayList<>();
        indices.add(1);
        List<Integer> indicesLI = new ArrayList<>();
        indicesLI.add(2);
        indicesLI.add(7);
        indicesLI.add(9);
        indicesLI.add(10);
        return hasConsentFor(indices, purposeConsents, vendorAllowed) && hasConsentOrLegitimateInterestFor(indicesLI, purposeConsents, purposeLI, vendorAllowed, vendorAllowedLI);
    }

    /**
     * Positions are 1-based. Example with "1101": index 3 reads charAt(2) = '0' and gives false,
     * index 4 gives true, and index 5 exceeds the length of 4 and gives false.
     */
    private boolean hasAttribute(String input, int index)
    {
        boolean hasAttribute = false;

        if (input == null)
        {
            return hasAttribute;
        }

        if (input.length() >= index && input.charAt(index - 1) == '1') {
            hasAttribute = true;
        }

        return hasAttribute;
    }

    /**
     * Every listed purpose must be '1'; the first missing one is logged and false is returned. The
     * vendor flag decides the result only after all purposes pass.
     */
    private boolean hasConsentFor(List<Integer> indices, String purposeConsent, boolean vendorAllowed)
    {
        for (int index : indices)
        {
            if (!hasAttribute(purposeConsent, index))
            {
                Log.e(TAG, "hasConsentFor: denied for purpose #"+index);
                return false;
            }
        }

        return vendorAllowed;
    }

    /**
     * Example for one index: purpose LI bit '1' with vendorAllowedLI true passes even when the
     * consent bit is '0'. If both paths fail for any index, false is returned.
     */
    private boolean hasConsentOrLegitimateInterestFor(List<Integer> indices, String purposeConsent, String purposeLI, boolean vendorAllowed, boolean vendorAllowedLI)
    {
        for (int index : indices)
        {
            boolean allowedLI = hasAttribute(purposeLI, index) && vendorAllowedLI;
            boolean allowed = hasAttribute(purposeConsent, index) && vendorAllowed;
            if (!(allowedLI || allowed)) {
                Log.e(TAG, "hasConsentOrLegitimateInterestFor: denied for #"+index);
                return false;
            }
        }

        return true;
    }

    private boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * NOT_REQUIRED enables personalized ads and tracking outright. Any other status derives them
     * from the TCF strings and tracks whether ads are allowed. Both branches then prepare the
     * default interstitial.
     */
    private void initSDKSettings(BaseActivity baseActivity, int consentStatus) {
        if (consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            //we don't need consent for personalized ads
            baseActivity.getApp().updateAdsSdks(true);
            baseActivity.getApp().updateTracking(true);
            baseActivity.getApp().getUserPreferences().setConsent(UserPreferences.ConsentNotRequired);
        } else {
            //check if user consented for personalized ads
            baseActivity.getApp().updateAdsSdks(this.canShowPersonalizedAds(baseActivity));
            baseActivity.getApp().updateTracking(this.canCollectInformation(baseActivity));
            baseActivity.getApp().getUserPreferences().setConsent(UserPreferences.ConsentObtained);
            if (this.canShowAds(baseActivity)) {
                baseActivity.getApp().getTracker().trackAction("gdpr_ads_allowed");
            } else {
                baseActivity.getApp().getTracker().trackAction("gdpr_no_ads");
            }
        }

        InterstitialBuilder.getInstance().prepareInterstitial(
                baseActivity.getResources().getString(R.string.ad_default_interstitial_id),
                baseActivity
        );
    }

    /**
     * A stored "obtained" consent is re-evaluated from the TCF strings. Otherwise ads and tracking
     * are enabled, and the interstitial is prepared only when no consent value has been stored
     * yet.
     */
    private void handleConsentError(BaseActivity activity) {
        if (activity.getApp().getUserPreferences().getConsent() == UserPreferences.ConsentObtained){
            activity.getApp().updateAdsSdks(this.canShowPersonalizedAds(activity));
            activity.getApp().updateTracking(this.canCollectInformation(activity));
        } else {
            activity.getApp().updateAdsSdks(true);
            activity.getApp().updateTracking(true);
            if (activity.getApp().getUserPreferences().getConsent() == UserPreferences.ConsentNotSet) {
                InterstitialBuilder.getInstance().prepareInterstitial(
                        activity.getResources().getString(R.string.ad_default_interstitial_id),
                        activity
                );
            }
        }
    }

    /**
     * Callback run once the consent request finishes, whether it succeeds or fails.
     */
    public interface OnConsentLoaded {
        void onLoaded();
    }
}
