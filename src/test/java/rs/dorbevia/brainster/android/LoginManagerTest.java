/*
 * Signs in against a GameServer run inside the test and checks both the screens the device reaches
 * and the player actions the server received. Each test starts the server on a free port and
 * points the app's preferences at it before launching, then taps a login button and waits for the
 * lobby. The server.refuse system property makes the server refuse the sign-in with the given
 * code, and is cleared after every test. Every wait has a timeout and fails the test through
 * assertTrue when it runs out.
 */
package rs.dorbevia.brainster.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gameserver.GameServer;
import rs.dorbevia.brainster.android.gui.LoadingActivityTest;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.selvavik.communication.message.ADMRegistrationInfo;
import rs.selvavik.communication.message.GcmRegistrationInfo;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.SyncRequest;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.PlayerPing;
import rs.selvavik.player.message.SignIn;

/** Signing in against the stand-in game server, up to the lobby. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh Device.
     */
    private final Device device = new Device();
    private GameServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, read back through port() so the address is
        // set before any launch.
        server = GameServer.start(0);
        device.app().getUserPreferences().setIpAndPort("127.0.0.1", String.valueOf(server.port()), null);
    }

    @After
    public void stopServer() throws IOException {
        // System properties are shared by the whole JVM, so a refuse code left set would refuse
        // sign-ins in later tests.
        System.clearProperty("server.refuse");
        device.close();
        server.stop();
    }

    /**
     * The login buttons appear only after the app has loaded, hence the wait of up to 10 s before
     * the tap.
     */
    private void login(String button) {
        device.launch();
        assertTrue(device.waitFor(() -> device.find(button) != null, 10000));
        device.tap(button);
    }

    /**
     * Returns the server's record for the -Ddevice.account account, "1001" by default, the id the
     * Google and Amazon tests expect.
     */
    private PlayerInfo reachLobby() {
        assertTrue(device.waitFor(() -> device.current() instanceof LobbyActivity
                && device.find("gold_coins_count") != null, 15000));
        return server.player(System.getProperty("device.account", "1001"));
    }

    /**
     * The sign-in must be the player's first action; anything else there fails the cast with a
     * ClassCastException.
     */
    private SignIn signIn(PlayerInfo player) {
        assertTrue(device.waitFor(() -> !server.received(player.id).isEmpty(), 5000));
        return (SignIn) server.received(player.id).get(0);
    }

    @Test
    public void facebookLoginShowsThePlayersLobby() {
        login("login_facebook_btn");
        PlayerInfo player = reachLobby();
        // The user types asserted here are 0 for Facebook, 2 for Google and 3 for Amazon.
        assertEquals(0, signIn(player).userType);
        // The lobby shows the gold the server holds for the player, as text.
        assertEquals(String.valueOf(player.goldTokens), device.text("gold_coins_count"));
        assertEquals("3", device.text("help_item_count"));
        assertEquals("1", device.text("boost_item_count"));
        assertEquals(UserPreferences.TypeFacebook, device.app().getUserPreferences().getActiveLoginType());
    }

    @Test
    public void googleLoginSignsInTheDeviceAccount() {
        login("login_google_btn");
        SignIn signIn = signIn(reachLobby());
        assertEquals(2, signIn.userType);
        assertEquals("1001", signIn.googleId);
    }

    /**
     * Runs with LoadingActivityTest.AmazonInstall as the application.
     */
    @Test
    @Config(application = LoadingActivityTest.AmazonInstall.class)
    public void amazonLoginOnAnAmazonInstall() {
        login("login_amazon_btn");
        SignIn signIn = signIn(reachLobby());
        assertEquals(3, signIn.userType);
        assertEquals("1001", signIn.amazonId);
    }

    @Test
    public void storedLoginTypeSignsInByItself() {
        // Stored before launch, so no button is tapped and the sign-in starts by itself.
        device.app().getUserPreferences().setActiveLoginType(UserPreferences.TypeGoogle);
        device.launch();
        assertEquals(2, signIn(reachLobby()).userType);
    }

    @Test
    public void unsupportedClientVersionAsksForAnUpdate() {
        // With refuse code 10 the app asks for an update instead of reaching the lobby.
        System.setProperty("server.refuse", "10");
        login("login_facebook_btn");
        assertTrue(device.waitFor(() -> device.shows("Update required"), 15000));
    }

    @Test
    public void refusedSignInForgetsTheStoredLogin() {
        // Refuse code 3 shows a network problem ending in that code and resets the stored login to
        // TypeNoLogin.
        System.setProperty("server.refuse", "3");
        login("login_facebook_btn");
        assertTrue(device.waitFor(() -> device.shows("Network problem"), 15000));
        assertTrue(device.text("dialog_info_text").endsWith(" 3"));
        assertEquals(UserPreferences.TypeNoLogin, device.app().getUserPreferences().getActiveLoginType());
    }

    @Test
    public void unreachableServerShowsTheConnectionProblem() throws IOException {
        // Stopping the server first makes the connection itself fail, so the dialog shows the
        // server problem text; the wait is the longest, 20 s.
        server.stop();
        login("login_facebook_btn");
        assertTrue(device.waitFor(() -> device.shows("Network problem"), 20000));
        assertEquals(device.app().getString(R.string.dialogs_text_login_server_problem), device.text("dialog_info_text"));
    }

    @Test
    public void brokenConnectionReconnectsAndResumes() throws IOException {
        login("login_facebook_btn");
        PlayerInfo player = reachLobby();
        // The server stops before the break, so the first reconnect attempts fail and the
        // Reconnecting dialog stays up until the restart.
        server.stop();
        device.app().getSocketAdapter().initiateConnectionBrake();
        assertTrue(device.waitFor(() -> device.shows("Reconnecting…"), 5000));
        server = server.restart();
        assertTrue(device.waitFor(() -> !device.shows("Reconnecting…") && resumed(player), 15000));
        assertTrue(device.app().getSocketAdapter().isConnected());
        assertTrue(device.current() instanceof LobbyActivity);
    }

    /** Whether the player signed in again after asking to sync. */
    private boolean resumed(PlayerInfo player) {
        List<PlayerAction> received = server.received(player.id);
        // The bound i + 1 < size keeps get(i + 1) in range; [SignIn, PlayerPing, SyncRequest,
        // SignIn] matches at i = 2.
        for (int i = 0; i + 1 < received.size(); i++)
            if (received.get(i) instanceof SyncRequest && received.get(i + 1) instanceof SignIn)
                return true;
        return false;
    }

    @Test
    public void pingsAnsweredKeepTheConnection() {
        login("login_facebook_btn");
        PlayerInfo player = reachLobby();
        // Over 8 s the app should ping at least once, while a SyncRequest would show that the
        // connection had been lost and resumed.
        device.idle(8000);
        List<PlayerAction> received = server.received(player.id);
        assertTrue(received.stream().anyMatch(action -> action instanceof PlayerPing));
        assertFalse(received.stream().anyMatch(action -> action instanceof SyncRequest));
        assertTrue(device.app().getSocketAdapter().isConnected());
    }

    @Test
    public void lobbyRegistersForPush() {
        login("login_facebook_btn");
        PlayerInfo player = reachLobby();
        // Only the GCM registration is waited for; the ADM one is checked right after, so it must
        // have arrived by then.
        assertTrue(device.waitFor(() -> server.received(player.id).stream()
                .anyMatch(action -> action instanceof GcmRegistrationInfo), 5000));
        assertTrue(server.received(player.id).stream().anyMatch(action -> action instanceof ADMRegistrationInfo));
    }
}
