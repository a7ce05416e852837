/*
 * Lazily created singleton that reads the Play install referrer once per call to checkForReferrer.
 * It connects a referrer client and tracks each setup outcome; on success onConnectionSuccess
 * reads the referrer string, parses it as query parameters and, when utm_campaign is present,
 * reports it to the tracker and stores it in user preferences. The connection is ended after a
 * read or a RemoteException.
 */
package rs.dorbevia.brainster.android.util;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import rs.dorbevia.brainster.android.UserPreferences;
import rs.dorbevia.brainster.android.analytics.EventTrackerIF;

public class InstallReferrer {

    /**
     * Query key whose value is taken as the referral source.
     */
    private static final String CAMPAIGN_PARAM = "utm_campaign";

    /**
     * Created on first getInstance call; the referrer client is kept so the success path can read
     * from it.
     */
    private static InstallReferrer instance;
    private InstallReferrerClient referrerClient;

    public static InstallReferrer getInstance() {
        if (instance == null) {
            instance = new InstallReferrer();
        }
        return instance;
    }

    private InstallReferrer() {}

    public void checkForReferrer(final Context context, final EventTrackerIF tracker, final UserPreferences userPreferences) {

        tracker.trackAction("install_referrer_initialized");
        // Each call builds a new client and replaces the field that onConnectionSuccess reads.
        referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                tracker.trackAction("install_referrer_setup_finished");

                // Response codes other than the three listed only get the setup_finished action
                // tracked above.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        tracker.trackAction("install_referrer_setup_finished");
                        onConnectionSuccess(context, tracker, userPreferences);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        tracker.trackAction("install_referrer_not_available_for_app");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established
                        tracker.trackAction("install_referrer_no_connection");
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                tracker.trackAction("install_referrer_disconnected");
            }
        });
    }

    private void onConnectionSuccess(Context context, EventTrackerIF tracker, UserPreferences userPreferences) {
        try {
            // A client that is no longer ready is tracked and left without calling endConnection.
            if (!referrerClient.isReady()) {
                tracker.trackAction("install_referrer_client_not_ready");
                return;
            }
            ReferrerDetails response = referrerClient.getInstallReferrer();
            if (response != null) {
                String decodedReferrerUrl = response.getInstallReferrer();
                Map<String, String> referrerMap = getHashMapFromQuery(decodedReferrerUrl);
                String referralSource = referrerMap.get(CAMPAIGN_PARAM);
                if (referralSource != null) {
                    tracker.trackInstallSource(context, referrerMap.get(CAMPAIGN_PARAM));
                    userPreferences.setReferral(referrerMap.get(CAMPAIGN_PARAM));
                }
            }
            // Ending the connection after one read, since the referrer is only needed once.
            referrerClient.endConnection();
        } catch (RemoteException e) {
            e.printStackTrace();
            referrerClient.endConnection();
        } catch (Exception e) {
            tracker.trackAction("install_referrer_client_exception");
        }
    }


    private Map<String, String> getHashMapFromQuery(String decodedReferrerUrl) {

        Map<String, String> query_pairs = new HashMap<>();
        // A null or empty referrer gives an empty map, so the campaign lookup finds nothing.
        if (decodedReferrerUrl == null || decodedReferrerUrl.length() == 0) return query_pairs;

        String decodedQuery;

        try {
            // The referrer is URL-decoded before splitting, so encoded separators such as %26 and
            // %3D take effect as & and = in the split below.
            decodedQuery = URLDecoder.decode(decodedReferrerUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return query_pairs;
        }

        String[] pairs = decodedQuery.split("&");

        for (String pair : pairs) {
            // Pairs without a value are skipped, text after a second = is dropped, and a later
            // duplicate key overwrites an earlier one; e.g. "utm_source=x&utm_campaign=spring"
            // yields utm_campaign mapped to spring.
            String[] param = pair.split("=");
            if (param.length > 1) {
                String key = param[0];
                String value = param[1];
                query_pairs.put(key, value);
            }
        }
        return query_pairs;
    }
}
