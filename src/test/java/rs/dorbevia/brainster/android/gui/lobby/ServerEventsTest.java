/*
 * Covers messages the server sends unasked after sign-in. Its analytics events must reach a
 * recording tracker added next to the app's own. A promotion must show as an image popup that
 * opens its link. A rank change must be posted to Facebook only when publish permission is
 * granted. Each test turns one server behaviour on through system properties before signing in,
 * and @After clears them along with the static Facebook state.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;
import rs.dorbevia.brainster.android.Device;
import rs.dorbevia.brainster.android.analytics.CompositeEventTracker;
import rs.dorbevia.brainster.android.analytics.RecordingTracker;
import rs.selvavik.communication.message.GcmRegistrationInfo;
import rs.selvavik.player.message.PlayerInfo;

/** What the server sends on its own: analytics, promotions, a rank change to publish. */
@RunWith(RobolectricTestRunner.class)
public class ServerEventsTest {

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards, which the
     * promotion image relies on.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Device device = new Device();
    private final RecordingTracker tracker = new RecordingTracker();
    private GameServer server;

    @Before
    public void startServer() throws IOException {
        server = GameServer.start(0);
        device.app().getUserPreferences().setIpAndPort("127.0.0.1", String.valueOf(server.port()), null);
        ((CompositeEventTracker) device.app().getTracker()).addTracker(tracker);
        // lastPosted is static, so a post left over from an earlier test could make a test pass or
        // fail wrongly.
        GraphRequest.lastPosted = null;
    }

    @After
    public void stopServer() throws IOException {
        for (String setting : new String[] {"server.analytics", "server.promotion", "server.rankChanged", "device.facebook.granted"})
            System.clearProperty(setting);
        // Clears the static access token so a permission set in one test does not carry into the
        // next.
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.lastPosted = null;
        device.close();
        server.stop();
    }

    private PlayerInfo signIn() {
        device.launch();
        assertTrue(device.loginToLobby(() -> device.find("gold_coins_count") != null, 30000));
        return server.player("1001");
    }

    @Test
    public void serverAnalyticsReachTheTrackers() {
        System.setProperty("server.analytics", "true");
        signIn();
        assertTrue(device.waitFor(() -> tracker.actions.containsKey("Srv_SignedIn"), 5000));
        assertEquals("stand-in", tracker.properties.get("segment"));
        assertEquals("0", tracker.properties.get("rank"));
        Bundle properties = tracker.actions.get("Srv_UserProperties");
        assertEquals("stand-in", properties.getString("segment"));
        assertEquals(0, properties.getInt("rank", -1));
        assertEquals(1.5, tracker.actions.get("Srv_SignedIn").getDouble("value"), 0);
        // The numeric value travels only in the action's bundle (1.5) and is kept out of the user
        // properties.
        assertFalse(tracker.properties.containsKey("value"));
    }

    @Test
    public void promotionBannerShowsItsImageAndOpensItsLink() throws IOException {
        File image = folder.newFile("banner.png");
        // Writes an 8x8 PNG that the app can load from a file URI.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        // The setting joins the image URI and the link with a comma.
        System.setProperty("server.promotion", image.toURI() + ",https://example.com/promo");
        signIn();
        PopupWindow[] popup = new PopupWindow[1];
        // A one-element array lets the lambda hand the popup out. The wait lasts until the first
        // child's drawable is a loaded bitmap.
        assertTrue(device.waitFor(() -> (popup[0] = shadowOf(device.app()).getLatestPopupWindow()) != null
                && ((ImageView) ((ViewGroup) popup[0].getContentView()).getChildAt(0)).getDrawable() instanceof BitmapDrawable, 10000));
        assertTrue(tracker.actions.containsKey("banner_show"));

        popup[0].getContentView().performClick();
        Intent opened = shadowOf(device.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/promo", opened.getDataString());
        // One click both starts an ACTION_VIEW intent for the link and dismisses the popup.
        assertFalse(popup[0].isShowing());
    }

    @Test
    public void rankChangeIsPublishedWithPublishPermission() {
        System.setProperty("server.rankChanged", "3");
        System.setProperty("device.facebook.granted", "publish_actions");
        signIn();
        assertTrue(device.waitFor(() -> GraphRequest.lastPosted != null, 5000));
        String posted = GraphRequest.lastPosted.toString();
        assertTrue(posted, posted.contains("graphPath: me/brainster:earn"));
        // The post goes to the earn action with the new level 3 and the winner 1001 as parameters.
        assertTrue(posted, posted.contains("level=3&winner=1001"));
    }

    @Test
    public void rankChangeWithReadPermissionsPublishesNothing() {
        System.setProperty("server.rankChanged", "3");
        PlayerInfo player = signIn();
        // Waits for the GcmRegistrationInfo as a sign that sign-in has moved on, then idles a
        // further second before checking that nothing was posted.
        assertTrue(device.waitFor(() -> server.received(player.id).stream()
                .anyMatch(action -> action instanceof GcmRegistrationInfo), 5000));
        device.idle(1000);
        assertNull(GraphRequest.lastPosted);
    }
}
