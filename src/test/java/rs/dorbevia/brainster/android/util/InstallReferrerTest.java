/*
 * Runs the app under Robolectric against a GameServer started on port 0, and writes the port the
 * server reports into the user preferences before any launch. A RecordingTracker joined to the
 * app's CompositeEventTracker captures what analytics receives. Each test sets the referrer
 * through the device.referrer system property before device.launch().
 */
package rs.dorbevia.brainster.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;
import rs.dorbevia.brainster.android.Device;
import rs.dorbevia.brainster.android.analytics.CompositeEventTracker;
import rs.dorbevia.brainster.android.analytics.RecordingTracker;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.SignIn;

/** The install referrer's campaign: stored, tracked and sent with the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    private final Device device = new Device();
    private final RecordingTracker tracker = new RecordingTracker();
    private GameServer server;

    @Before
    public void startServer() throws IOException {
        server = GameServer.start(0);
        device.app().getUserPreferences().setIpAndPort("127.0.0.1", String.valueOf(server.port()), null);
        ((CompositeEventTracker) device.app().getTracker()).addTracker(tracker);
    }

    @After
    public void stopServer() throws IOException {
        // Cleared first, so the referrer cannot carry into the next test even if closing the
        // device or the server throws.
        System.clearProperty("device.referrer");
        device.close();
        server.stop();
    }

    @Test
    public void campaignIsStoredTrackedAndSentWithTheSignIn() {
        System.setProperty("device.referrer", "utm_source=google-play&utm_campaign=spring");
        device.launch();
        // Waiting for the login button gives the launch time to handle the referrer before the
        // checks below.
        assertTrue(device.waitFor(() -> device.find("login_facebook_btn") != null, 10000));
        assertEquals("spring", tracker.installSource);
        assertEquals("spring", device.app().getUserPreferences().getReferral());
        device.tap("login_facebook_btn");
        assertTrue(device.waitFor(() -> device.current() instanceof LobbyActivity, 30000));
        PlayerInfo player = server.player("1001");
        // The cast needs the SignIn to be this player's first message on the server; any other
        // message first makes it fail.
        assertEquals("spring", ((SignIn) server.received(player.id).get(0)).referral);
    }

    @Test
    public void referrerWithoutCampaignKeepsNothing() {
        System.setProperty("device.referrer", "utm_source=google-play&utm_medium=organic");
        device.launch();
        assertTrue(device.waitFor(() -> device.find("login_facebook_btn") != null, 10000));
        // Without utm_campaign, setup still finishes, but no install source is recorded and the
        // stored referral is the empty string, not null.
        assertTrue(tracker.actions.containsKey("install_referrer_setup_finished"));
        assertNull(tracker.installSource);
        assertEquals("", device.app().getUserPreferences().getReferral());
    }
}
