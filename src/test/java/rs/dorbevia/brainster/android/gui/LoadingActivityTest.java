/*
 * Checks which login buttons the first screen offers depending on the installer the application
 * reports: by default Facebook and Google, and for the AmazonInstall application, Facebook and the
 * store's own button instead of Google. Each test launches a fresh Device and polls up to 10
 * seconds for the first button, because the buttons appear only after loading.
 */
package rs.dorbevia.brainster.android.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rs.dorbevia.brainster.android.Device;
import rs.dorbevia.brainster.android.DeviceApplication;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /** The app as installed from the Amazon store. */
    public static class AmazonInstall extends DeviceApplication {
        @Override
        protected String installer() {
            // The @Config on the second test installs this subclass as the application, so only
            // this returned installer name differs between the two tests.
            return "com.amazon.venezia";
        }
    }

    @Test
    public void startShowsFacebookAndGoogleLogin() {
        Device device = new Device();
        assertTrue(device.launch() instanceof LoadingActivity);
        assertTrue(device.waitFor(() -> device.find("login_facebook_btn") != null, 10000));
        assertNotNull(device.find("login_google_btn"));
        assertNull(device.find("login_amazon_btn"));
    }

    @Test
    @Config(application = AmazonInstall.class)
    public void amazonInstallShowsFacebookAndAmazonLogin() {
        Device device = new Device();
        device.launch();
        assertTrue(device.waitFor(() -> device.find("login_amazon_btn") != null, 10000));
        assertNotNull(device.find("login_facebook_btn"));
        assertNull(device.find("login_google_btn"));
    }
}
