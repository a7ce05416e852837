/*
 * Drives the lobby's settings dialog and the account actions end to end against a GameServer on a
 * loopback port. startServer() writes the server's address into the user preferences before any
 * launch, so the app connects there; stopServer() clears the JVM-wide properties tests use to
 * steer the device's consent and the server's delete answer, then closes the device before
 * stopping the server. openSettings() launches, signs in as player 1001 and opens the dialog;
 * tests then tap view ids and poll with timeouts for the screens, preferences, server state,
 * toasts, notifications and sounds that follow.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.media.SoundPool;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.security.Permission;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;
import rs.dorbevia.brainster.android.Device;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.SoundManager;
import rs.dorbevia.brainster.android.UserPreferences;
import rs.dorbevia.brainster.android.communication.AMF3Assembler;
import rs.dorbevia.brainster.android.gui.LoadingActivity;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.SignIn;

/** The lobby's settings dialog and the account jobs: log out, delete, exit, kicked off. */
@RunWith(RobolectricTestRunner.class)
public class DialogSettingsTest {

    private final Device device = new Device();
    private GameServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the server choose a free port, read back through server.port().
        server = GameServer.start(0);
        device.app().getUserPreferences().setIpAndPort("127.0.0.1", String.valueOf(server.port()), null);
    }

    @After
    public void stopServer() throws IOException {
        // System properties outlive a test, so clearing them here keeps one test's server and
        // consent settings out of the next.
        System.clearProperty("device.consent");
        System.clearProperty("server.deleteStatus");
        device.close();
        server.stop();
    }

    private PlayerInfo signIn() {
        // The lobby counts as reached when the gold coins counter exists; the server's record for
        // the app's account is keyed "1001".
        assertTrue(device.loginToLobby(() -> device.find("gold_coins_count") != null, 30000));
        return server.player("1001");
    }

    private PlayerInfo openSettings() {
        device.launch();
        PlayerInfo player = signIn();
        device.tap("settings_btn");
        assertTrue(device.waitFor(() -> device.find("sound_btn") != null, 5000));
        return player;
    }

    @Test
    public void switchesAreKeptAndApplied() throws ReflectiveOperationException {
        PlayerInfo player = openSettings();
        assertEquals(device.app().getString(R.string.player_id, player.id), device.text("player_id"));
        // The sound pool is private, so reflection fetches it for Robolectric's shadow, which
        // records which sounds were played.
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(device.app().getSoundManager());
        // The tap still plays the click, then turns effects off; the preference checks below
        // confirm both switches were stored as off.
        device.tap("sound_btn");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.click2));
        device.tap("notification_btn");
        UserPreferences preferences = device.app().getUserPreferences();
        assertEquals(UserPreferences.SettingOff, preferences.getSettingsEffects());
        assertEquals(UserPreferences.SettingOff, preferences.getSettingsNotif());

        // Clearing the record leaves only sounds played after effects went off, so the silent tap
        // that follows proves the setting is applied.
        shadowOf(pool).clearPlayed();
        device.tap("dialog_button_center");
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.click2));

        // With notifications switched off, an incoming push must post nothing to the notification
        // manager.
        device.push(Map.of("title", "Hello", "body", "A new question", "type", "11"));
        assertEquals(0, shadowOf(device.app().getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void consentIsChangedThroughThePrivacyOptionsForm() {
        // The consent property is set before launch; with it at denied, personalized ads start
        // off, and switching it to granted before tapping the consent button must turn ads and
        // gameplay analysis on.
        System.setProperty("device.consent", "denied");
        openSettings();
        UserPreferences preferences = device.app().getUserPreferences();
        assertEquals(UserPreferences.PersonalizedAdsOff, preferences.getPersonalizedAds());
        System.setProperty("device.consent", "granted");
        device.tap("modify_consent_btn");
        assertTrue(device.waitFor(() -> preferences.getPersonalizedAds() == UserPreferences.PersonalizedAdsOn, 5000));
        assertEquals(UserPreferences.GameplayAnalysisOn, preferences.getGameplayAnalysis());
    }

    @Test
    public void logOutShowsTheLoginOptionsAndForgetsTheLogin() {
        openSettings();
        device.tap("logout_btn");
        // Log out first asks for confirmation; the left dialog button confirms it.
        assertTrue(device.waitFor(() -> device.shows(device.app().getString(R.string.are_you_sure_logout)), 5000));
        device.tap("dialog_button_left");
        assertTrue(device.waitFor(() -> device.current() instanceof LoadingActivity
                && device.find("login_facebook_btn") != null, 10000));
        assertEquals(UserPreferences.TypeNoLogin, device.app().getUserPreferences().getActiveLoginType());
        assertTrue(device.app().getSocketAdapter().isDisconnected());

        // After a fresh launch the login buttons appear again and no connection is made, so the
        // logout was kept, not just shown.
        device.launch();
        assertTrue(device.waitFor(() -> device.find("login_facebook_btn") != null, 10000));
        assertTrue(device.app().getSocketAdapter().isDisconnected());
    }

    @Test
    public void deletedAccountSignsInAsANewPlayer() {
        PlayerInfo player = openSettings();
        device.tap("delete_account_btn");
        // The delete confirmation counts down and keeps its confirm button disabled at 5; the
        // 8-second wait covers the rest of the countdown.
        assertTrue(device.waitFor(() -> "5".equals(device.text("delete_account_timer")), 5000));
        assertFalse(device.find("dialog_button_left").isEnabled());
        assertTrue(device.waitFor(() -> device.find("dialog_button_left").isEnabled(), 8000));
        device.tap("dialog_button_left");
        assertTrue(device.waitFor(() -> device.current() instanceof LoadingActivity
                && device.find("login_facebook_btn") != null, 10000));
        assertEquals(device.app().getString(R.string.delete_account_success), ShadowToast.getTextOfLatestToast());
        // The server dropped account 1001, so signing in again below yields a different player id.
        assertNull(server.player("1001"));
        assertEquals(UserPreferences.TypeNoLogin, device.app().getUserPreferences().getActiveLoginType());

        assertNotEquals(player.id, signIn().id);
    }

    @Test
    public void refusedDeletionKeepsThePlayerInTheLobby() {
        // With server.deleteStatus set, the server answers the deletion with that status; the test
        // expects the failure toast, the lobby to stay, and the player kept.
        System.setProperty("server.deleteStatus", "1");
        openSettings();
        device.tap("delete_account_btn");
        // The confirm button only becomes usable once its countdown ends, hence the longer wait
        // before tapping.
        assertTrue(device.waitFor(() -> device.find("dialog_button_left") != null && device.find("dialog_button_left").isEnabled(), 10000));
        device.tap("dialog_button_left");
        String error = device.app().getString(R.string.delete_account_unsuccess);
        assertTrue(device.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(device.current() instanceof LobbyActivity);
        assertTrue(server.player("1001") != null);
    }

    @Test
    public void backInTheLobbyAsksThenExits() {
        device.launch();
        signIn();
        device.back();
        assertTrue(device.waitFor(() -> device.shows(device.app().getString(R.string.exit_game)), 5000));
        // This SecurityManager allows every permission but turns System.exit into a
        // SecurityException carrying the status, so the app's exit reaches the test instead of
        // ending the JVM.
        SecurityManager saved = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            device.tap("dialog_button_left");
            fail("the app did not exit");
        } catch (SecurityException exit) {
            // The message proves the app called exit with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps the exit block from leaking into
            // later tests.
            System.setSecurityManager(saved);
        }
        assertTrue(device.current().isFinishing());
        assertTrue(device.app().getSocketAdapter().isDisconnected());
    }

    @Test
    public void signInOnAnotherDeviceKicksThisOneOffForGood() throws IOException {
        device.launch();
        PlayerInfo player = signIn();
        // A second client signs in to the same account 1001 with a hand-built frame, which the
        // server answers by kicking the app's session off.
        try (Socket other = new Socket("127.0.0.1", server.port())) {
            byte[] body = new AMF3Assembler().codeMessage(new SignIn("1001", "Player 1001", "1001"));
            DataOutputStream out = new DataOutputStream(other.getOutputStream());
            out.writeShort(0x0F0E);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            assertTrue(device.waitFor(() -> device.shows(device.app().getString(R.string.dialogs_title_kick_off)), 10000));
            // no reconnection signs this device in again and kicks the other one off in turn
            device.idle(17000);
            // Two sign-ins are the app's first one and the other socket's; a third would mean the
            // app had reconnected and signed in again.
            assertEquals(2, server.received(player.id).stream().filter(action -> action instanceof SignIn).count());
        }
        // The dialog is read after the other socket has closed, so the kick-off text must still be
        // showing then.
        assertEquals(device.app().getString(R.string.dialogs_text_login_kick_off), device.text("dialog_info_text"));
    }
}
