/*
 * Checks that lobby views, tooltips, the matching view and dialog leftovers render correctly on a
 * phone-sized screen, with native graphics so text is measured for real. Setup gives the device
 * one friend and signs that friend in on a raw socket, so the friend shows as online. onScreen and
 * assertShows decide whether a view is visible, inside the window and, for text, not clipped.
 * tooltip() opens, checks and closes one tooltip at a time.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import gameserver.GameServer;
import rs.dorbevia.brainster.android.Device;
import rs.dorbevia.brainster.android.communication.AMF3Assembler;
import rs.selvavik.player.message.SignIn;

/**
 * The lobby screen, its tooltips, the tournament's tooltips and the matching view on the
 * phone-sized screen (native graphics, so text is measured as on a phone), with a friend online.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LobbyScreenTest {

    private final Device device = new Device();
    private GameServer server;
    private Socket friend;

    @Before
    public void startServer() throws IOException {
        // Set before the server and the device start, so friend 1002 "Ana Friend" is in place when
        // the lobby loads.
        System.setProperty("device.friends", "1002:Ana Friend");
        server = GameServer.start(0);
        device.app().getUserPreferences().setIpAndPort("127.0.0.1", String.valueOf(server.port()), null);
        // A second, bare client that plays the friend. It stays connected until @After closes it.
        friend = new Socket("127.0.0.1", server.port());
        byte[] body = new AMF3Assembler().codeMessage(new SignIn("1002", "Ana Friend", "1002"));
        DataOutputStream out = new DataOutputStream(friend.getOutputStream());
        // The frame is the 0x0F0E short, then the body length as a 4-byte big-endian int
        // (DataOutputStream's order), then the AMF3-encoded SignIn.
        out.writeShort(0x0F0E);
        out.writeInt(body.length);
        out.write(body);
        // Flushes so the friend's sign-in is sent before the device launches.
        out.flush();
    }

    @After
    public void stopServer() throws IOException {
        // Teardown order: the property, the friend's socket, the device, and the server last.
        System.clearProperty("device.friends");
        friend.close();
        device.close();
        server.stop();
    }

    private void lobby() {
        device.launch();
        // Waits for friend_picture, which needs the friend's sign-in from setup to have gone
        // through.
        assertTrue(device.loginToLobby(() -> device.find("friend_picture") != null, 15000));
    }

    /** Whether the view is shown, has a size and lies inside the screen. */
    private boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View screen = device.current().getWindow().getDecorView();
        // All four edges must lie inside the window's decor view. For example, a view 100 wide at
        // x = 1000 on a 1080-wide screen fails because 1100 > 1080.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= screen.getWidth() && at[1] + view.getHeight() <= screen.getHeight();
    }

    /** Asserts the view is on the screen and, for a text view, that its text is there and not cut off. */
    private void assertShows(String id) {
        View view = device.find(id);
        assertNotNull(id, view);
        assertTrue(id + " off screen", onScreen(view));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            assertTrue(id + " empty", text.getText().length() > 0);
            // The laid-out text must fit the inner height. With a height of 100 and paddings of 10
            // and 10, text laid out 85 high counts as cut off.
            assertTrue(id + " cut off", text.getLayout().getHeight()
                    <= text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom());
        }
    }

    /** Taps the anchor, checks the tooltip's content and views, and closes it with back. */
    private void tooltip(String anchor, String content, String... views) {
        // A null anchor means the caller has already opened the tooltip some other way, as the
        // friends-list click does.
        if (anchor != null)
            device.tap(anchor);
        assertTrue(anchor + " opens no tooltip", device.waitFor(() -> device.find(content) != null, 3000));
        assertShows(content);
        for (String id : views)
            assertShows(content + "/" + id);
        // Closing with back, and waiting until the content is gone, keeps the next call from
        // finding this tooltip's views.
        device.back();
        assertTrue(device.waitFor(() -> device.find(content) == null, 3000));
    }

    @Test
    public void lobbyAndItsTooltipsFitTheScreen() {
        lobby();
        for (String id : new String[] {"feathers_count", "current_title", "title_progress_text", "next_title",
                "gold_coins_count", "buy_tokens_btn", "help_item_count", "buy_help_btn", "boost_item_count",
                "buy_boost_btn", "active_players_text", "start_game_btn", "booster_active", "achievements_btn",
                "tournament_btn", "settings_btn", "friend_picture"})
            assertShows(id);

        // Each call closes its tooltip before the next opens, so the titles and icons can share
        // one content id.
        tooltip("title_progress_text", "rating_info_tooltip_content", "tooltip_title", "tooltip_text");
        tooltip("current_title", "rank_title_tooltip_content");
        tooltip("next_title", "rank_title_tooltip_content");
        for (String icon : new String[] {"gold_coins_icon", "help_item_icon", "boost_item_icon"})
            tooltip(icon, "lobby_icon_tooltip_content", "tooltip_icon", "tooltip_title", "tooltip_text");
        AdapterView<?> friends = (AdapterView<?>) device.find("friends_list");
        // Clicks the first friend row. That opens the challenge tooltip with no anchor tap, hence
        // the null passed below.
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        tooltip(null, "challange_friend_tooltip_content", "challange_btn");

        device.tap("tournament_btn");
        // The online friend heads the tournament list. The player comes second, and both rows get
        // a tooltip check.
        assertTrue(device.waitFor(() -> "Ana Friend".equals(device.text("tournament_item_1/player_name")), 5000));
        tooltip("tournament_item_1", "tournament_tooltip_content");
        tooltip("tournament_item_2", "tournament_tooltip_content");
    }

    @Test
    public void matchingViewShowsThePlayerAndGoesBack() {
        lobby();
        device.tap("start_game_btn");
        assertTrue(device.waitFor(() -> device.find("blue_name") != null, 5000));
        assertEquals("Player 1001", device.text("blue_name"));
        for (String id : new String[] {"back_btn", "blue_image", "title_name_blue", "rating_count_blue",
                "red_player_container", "matching_bottom_text"})
            assertShows(id);
        device.tap("back_btn");
        // Going back needs both halves: the matching view gone and the lobby's start button back.
        assertTrue(device.waitFor(() -> device.find("blue_name") == null && device.find("start_game_btn") != null, 5000));
    }

    @Test
    public void dialogFollowingAnotherLeavesNoDimmedLobby() throws IOException {
        lobby();
        View screen = device.current().getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(frame));
        // A reference pixel taken from the lobby before any dialog opens, so a dim left behind
        // would change it.
        int lobbyColor = frame.getPixel(20, 260);
        device.tap("settings_btn");
        assertTrue(device.waitFor(() -> device.find("delete_account_btn") != null, 5000));
        device.tap("delete_account_btn");
        assertTrue(device.waitFor(() -> device.find("delete_account_timer") != null, 5000));
        device.tap("close_btn");
        assertTrue(device.waitFor(() -> device.find("dialog_title") == null, 5000));
        // Gives the closing dialogs half a second to finish before the screenshot is taken.
        device.idle(500);
        File shot = File.createTempFile("lobby", ".png");
        device.screenshot(shot);
        byte[] png = Files.readAllBytes(shot.toPath());
        frame = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Compared as hex strings, so a failure prints readable ARGB values.
        assertEquals(Integer.toHexString(lobbyColor), Integer.toHexString(frame.getPixel(20, 260)));
    }
}
