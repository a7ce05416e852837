/*
 * Checks that push messages become system notifications and that opening one starts the app with
 * the push id. The first test opens the app from scratch and follows it through a Facebook login
 * to the lobby's answer dialog. The second opens a notification while the app is already
 * connected, then checks over a long idle that it signs in only once more, sends no sync request
 * and stays connected. The third does the same on an Amazon install, where an action field
 * replaces the type.
 */
package rs.dorbevia.brainster.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gameserver.GameServer;
import rs.dorbevia.brainster.android.Device;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.LoadingActivity;
import rs.dorbevia.brainster.android.gui.LoadingActivityTest;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.SyncRequest;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.SignIn;

/** Push messages posted as notifications, and the app opened from them. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Device device = new Device();
    private GameServer server;

    @Before
    public void startServer() throws IOException {
        server = GameServer.start(0);
        device.app().getUserPreferences().setIpAndPort("127.0.0.1", String.valueOf(server.port()), null);
    }

    @After
    public void stopServer() throws IOException {
        device.close();
        server.stop();
    }

    private Notification posted() {
        NotificationManager manager = device.app().getSystemService(NotificationManager.class);
        // Requires exactly one posted notification before returning it.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void openedFirebaseNotificationShowsItsAnswerInTheLobby() {
        device.push(Map.of("title", "Day one", "body", "Do you know the answer?", "pushNotificationId", "42", "type", "11"));
        Notification notification = posted();
        assertEquals("Day one", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Do you know the answer?", notification.extras.getString(Notification.EXTRA_TEXT));

        device.openNotification();
        Bundle extras = device.current().getIntent().getExtras();
        assertTrue(device.current() instanceof LoadingActivity);
        assertEquals("42", extras.getString("pushNotificationId"));
        // The push's "type" is carried into the activity under the key pushNotificationType.
        assertEquals("11", extras.getString("pushNotificationType"));

        assertTrue(device.waitFor(() -> device.find("login_facebook_btn") != null, 10000));
        device.tap("login_facebook_btn");
        String title = device.app().getString(R.string.notification_answer_title);
        assertTrue(device.waitFor(() -> device.current() instanceof LobbyActivity && device.shows(title), 30000));
        // The dialog shows the orange variant of the answer text.
        assertEquals(device.app().getString(R.string.notification_answer_text_orange), device.text("dialog_info_text"));
        PlayerInfo player = server.player("1001");
        // The first message the server received is the SignIn, and its ref carries the push id:
        // "notif#42".
        assertEquals("notif#42", ((SignIn) server.received(player.id).get(0)).ref);
    }

    @Test
    public void notificationOpenedWhileTheAppRunsSignsInOnceOnItsConnection() {
        device.launch();
        assertTrue(device.loginToLobby(() -> device.find("gold_coins_count") != null, 15000));
        PlayerInfo player = server.player("1001");
        device.push(Map.of("title", "Day one", "body", "Do you know the answer?", "pushNotificationId", "42", "type", "11"));
        device.openNotification();
        String title = device.app().getString(R.string.notification_answer_title);
        assertTrue(device.waitFor(() -> device.current() instanceof LobbyActivity && device.shows(title), 30000));
        // Idles 17 seconds so that any extra sign-in or sync request has time to appear before the
        // counts below.
        device.idle(17000);
        List<PlayerAction> received = server.received(player.id);
        // Two SignIns in total, the original login and one for the opened notification, and the
        // socket stays connected.
        assertEquals(2, received.stream().filter(action -> action instanceof SignIn).count());
        assertFalse(received.stream().anyMatch(action -> action instanceof SyncRequest));
        assertTrue(device.app().getSocketAdapter().isConnected());
    }

    @Test
    @Config(application = LoadingActivityTest.AmazonInstall.class)
    public void admMessageOnAnAmazonInstallOpensTheApp() {
        device.push(Map.of("title", "Tokens", "body", "Your tokens are back", "pushNotificationId", "7",
                "action", "startApplication"));
        // Waits for the notification, since it may be posted after push() returns.
        assertTrue(device.waitFor(() -> shadowOf(device.app().getSystemService(NotificationManager.class)).size() == 1, 5000));
        assertEquals("Tokens", posted().extras.getString(Notification.EXTRA_TITLE));

        device.openNotification();
        assertTrue(device.current() instanceof LoadingActivity);
        assertEquals("7", device.current().getIntent().getStringExtra("pushNotificationId"));
    }
}
