/*
 * Checks the lobby shop through the UI and through direct messages, with the GameServer running in
 * the same JVM. Balances are read from the server's player record and counted against the messages
 * it received. Tests start from 100 tokens and 3 help kits. Payments go through the test
 * BillingClient, and its static paid flag decides whether a money purchase completes, so @After
 * resets that flag.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;
import rs.dorbevia.brainster.android.Device;
import rs.dorbevia.brainster.android.PlayerController;
import rs.selvavik.player.message.AndroidPayment;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.store.message.ActivateItem;
import rs.selvavik.player.store.message.BuyItem;

/** The lobby's shop against the stand-in game server: items for tokens, the booster, tokens for money. */
@RunWith(RobolectricTestRunner.class)
public class LobbyShopTest {

    private final Device device = new Device();
    private GameServer server;

    @Before
    public void startServer() throws IOException {
        server = GameServer.start(0);
        device.app().getUserPreferences().setIpAndPort("127.0.0.1", String.valueOf(server.port()), null);
    }

    @After
    public void stopServer() throws IOException {
        // The paid flag is static, so it is reset here. Otherwise a paid purchase would carry over
        // into the next test.
        BillingClient.setTestPurchasesPaid(false);
        device.close();
        server.stop();
    }

    private PlayerInfo lobby() {
        device.launch();
        // The lobby counts as reached when gold_coins_count exists, within 15 seconds.
        assertTrue(device.loginToLobby(() -> device.find("gold_coins_count") != null, 15000));
        return server.player("1001");
    }

    private boolean showsText(String id, String text) {
        return device.waitFor(() -> text.equals(device.text(id)), 5000);
    }

    private PlayerController controller() {
        return device.app().getPlayerController();
    }

    private long received(PlayerInfo player, Class<?> type) {
        return server.received(player.id).stream().filter(type::isInstance).count();
    }

    @Test
    public void helpKitsBoughtWithTokensShowInTheHeader() {
        lobby();
        device.tap("buy_help_btn");
        assertTrue(showsText("item_4/item_price", "x30"));
        device.tap("item_4/item_btn");
        // 100 - 30 = 70 tokens, and the help kits go from 3 to 4.
        assertTrue(showsText("gold_coins_count", "70"));
        assertTrue(showsText("help_item_count", "4"));
    }

    @Test
    public void anOfferBeyondTheTokensIsRefused() {
        PlayerInfo me = lobby();
        device.tap("buy_boost_btn");
        assertTrue(showsText("item_1/item_price", "x250"));
        // A price of 250 is above the 100 on hand. The refusal happens in the client: a toast, and
        // no BuyItem sent.
        device.tap("item_1/item_btn");
        assertEquals("Not enough tokens", ShadowToast.getTextOfLatestToast());
        assertEquals(0, received(me, BuyItem.class));

        // Sends the same purchase directly. The server receives it, yet the balance stays 100 and
        // the stored count stays at 1, the count the booster test sees without buying anything.
        controller().sendMessage(new BuyItem(controller().getStoreItemDesc(101000, 0), 3, true));
        assertTrue(device.waitFor(() -> received(me, BuyItem.class) == 1, 5000));
        assertEquals(100, me.goldTokens);
        assertEquals(1, controller().getStorageItem(101000, 0).count);
    }

    @Test
    public void boosterToggleSwitchesItsUse() {
        PlayerInfo me = lobby();
        device.tap("booster_active");
        // The first tap puts the booster in use and the second takes it out of use. The count
        // stays 1 throughout.
        assertTrue(device.waitFor(() -> controller().getStorageItem(101000, 0).inUse == 1, 5000));
        device.tap("booster_active");
        assertTrue(device.waitFor(() -> controller().getStorageItem(101000, 0).inUse == 0, 5000));
        assertEquals(1, controller().getStorageItem(101000, 0).count);
        // Two taps, but the server gets exactly one ActivateItem.
        assertEquals(1, received(me, ActivateItem.class));
    }

    @Test
    public void tokensBoughtWithMoneyOnlyOncePaid() {
        PlayerInfo me = lobby();
        device.tap("buy_tokens_btn");
        assertTrue(showsText("item_5/item_label", "40x"));
        device.tap("item_5/item_btn");
        // The billing flow is not paid yet. After half a second the shop is still open and no
        // payment has reached the server.
        device.idle(500);
        assertNotNull(device.find("item_5"));
        assertEquals(0, received(me, AndroidPayment.class));

        BillingClient.setTestPurchasesPaid(true);
        device.tap("item_5/item_btn");
        assertTrue(device.waitFor(() -> "Thank you! 40 tokens were added.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // 100 + 40 = 140, shown in both the header and the coins label.
        assertTrue(showsText("gold_coins_count", "140"));
        assertEquals("140", device.text("coins_label"));

        // Refreshing after the completed purchase must not send the payment a second time.
        device.app().getPayment().refresh();
        device.idle(500);
        assertEquals(1, received(me, AndroidPayment.class));
    }

    @Test
    public void aStorePurchaseIsCreditedOnce() {
        PlayerInfo me = lobby();
        AndroidPayment payment = new AndroidPayment("1001", "GPA.1", 120, "USD", 0.99);
        controller().sendMessage(payment);
        controller().sendMessage(payment);
        // The same payment arrives twice, but it is credited only once: 100 + 120 = 220.
        assertTrue(device.waitFor(() -> received(me, AndroidPayment.class) == 2, 5000));
        assertEquals(220, me.goldTokens);
    }
}
