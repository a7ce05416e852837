/*
 * Checks that a campaign name given at first start becomes the stored referral and is still stored
 * once the login screen shows.
 */
package rs.dorbevia.brainster.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An install from a Facebook ad: the deferred app link's campaign name is tracked at start. */
@RunWith(RobolectricTestRunner.class)
public class DeferredAppLinkTest {

    @BeforeClass
    public static void installedFromAnAd() {
        // Set before any of the class's tests run.
        System.setProperty("device.appLink", "brainster://open?name=summer_ad");
    }

    @AfterClass
    public static void forget() {
        // Cleared so that later tests in the same JVM start without it.
        System.clearProperty("device.appLink");
    }

    @Test
    public void campaignNameIsTracked() {
        Device device = new Device();
        // Waits for the referral before launch, then checks it again once the login screen shows.
        assertTrue(device.waitFor(() -> "summer_ad".equals(device.app().getUserPreferences().getReferral()), 5000));
        device.launch();
        assertTrue(device.waitFor(() -> device.find("login_facebook_btn") != null, 10000));
        assertEquals("summer_ad", device.app().getUserPreferences().getReferral());
        device.close();
    }
}
