/*
 * Drives the app through Device against a GameServer started in the same JVM, and checks the
 * lobby's reward flows both on screen and in the server's record of player 1001. Each test turns
 * on only the server settings it needs, as "true" system properties set before launch, and @After
 * clears them all again. Some tests act through the UI. Others send messages through the
 * PlayerController, or push events into it, and then count what the server received. The token
 * sums rest on a starting balance of 100, the balance the help-kit purchase in LobbyShopTest turns
 * into 70 for an item priced 30.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;
import gameserver.RewardHandlers;
import rs.dorbevia.brainster.android.Device;
import rs.dorbevia.brainster.android.PlayerController;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.achievements.message.AchievementDescriptor;
import rs.selvavik.player.achievements.message.AchievementInfo;
import rs.selvavik.player.achievements.message.ApplyAchievementReward;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.league.message.LeagueTopPositioned;
import rs.selvavik.player.message.GetVideoAdReward;
import rs.selvavik.player.message.NotifRead;
import rs.selvavik.player.message.NotifRequest;
import rs.selvavik.player.message.NotifStatus;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.RequestFreeTokens;
import rs.selvavik.player.reward.message.ClaimDailyReward;
import rs.selvavik.player.reward.message.ClaimWeeklyRewards;
import rs.selvavik.player.reward.message.Reward;

/** The lobby's rewards against the stand-in game server: daily, weekly, notices, free items, achievements, tournament. */
@RunWith(RobolectricTestRunner.class)
public class LobbyRewardsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own Device.
     */
    private final Device device = new Device();
    private GameServer server;

    @Before
    public void startServer() throws IOException {
        // Starts with port 0 and reads the actual port back through server.port(). The app then
        // connects to whatever port this run got.
        server = GameServer.start(0);
        // The address has to be stored before device.launch() in lobby(), or the app has no server
        // to sign in to.
        device.app().getUserPreferences().setIpAndPort("127.0.0.1", String.valueOf(server.port()), null);
    }

    @After
    public void stopServer() throws IOException {
        // Clears every setting that any test here may have set, so a flag left by one test cannot
        // shape the next test's server.
        for (String setting : new String[] {"server.daily", "server.league", "server.notice", "server.softWall", "server.videos"})
            System.clearProperty(setting);
        device.close();
        server.stop();
    }

    /** Signs in with Facebook, with these server settings on, and waits for the lobby. */
    private PlayerInfo lobby(String... settings) {
        // Set before the launch, so the settings are in place when the sign-in reaches the server.
        for (String setting : settings)
            System.setProperty(setting, "true");
        device.launch();
        // The lobby counts as reached once the gold_coins_count view exists. The whole login gets
        // 15 seconds.
        assertTrue(device.loginToLobby(() -> device.find("gold_coins_count") != null, 15000));
        // Returns the server's record for the signed-in player. Later assertions read fields such
        // as goldTokens from it as the server updates them.
        return server.player("1001");
    }

    private boolean shows(String text) {
        // Polls for up to 5 seconds instead of checking once, because the UI updates after
        // asynchronous server replies.
        return device.waitFor(() -> device.shows(text), 5000);
    }

    private boolean showsText(String id, String text) {
        return device.waitFor(() -> text.equals(device.text(id)), 5000);
    }

    private PlayerController controller() {
        return device.app().getPlayerController();
    }

    private long received(PlayerInfo player, Class<?> type) {
        // Counts the messages of the given type that the server received from this player.
        // isInstance also counts subclasses.
        return server.received(player.id).stream().filter(type::isInstance).count();
    }

    @Test
    public void dailyRewardDialogClaimsTheDaysTokens() {
        lobby("server.daily");
        assertTrue(shows("Daily tokens"));
        assertEquals("10x", device.text("day_5/token_count"));
        assertEquals("Day 2", device.text("day_4/day_other"));
        // The header already reads 110 (100 + 10) while the dialog is still open, so the daily
        // credit lands before the player taps it.
        assertTrue(showsText("gold_coins_count", "110"));
        device.tap("dialog_button_center");
        assertTrue(device.waitFor(() -> !device.shows("Daily tokens"), 3000));
    }

    @Test
    public void weeklyResultCreditsThePrizeAndTellsTheLeague() {
        // With only the league setting, the prize is credited at sign-in: 100 + 70 = 170, shown
        // before the dialog is dismissed.
        lobby("server.league");
        assertTrue(shows("You finished in place 2!"));
        assertEquals("Ana", device.text("player_one_name"));
        assertEquals("70", device.text("prize_won_container/text_token"));
        assertTrue(showsText("gold_coins_count", "170"));
        device.tap("dialog_button_center");
        // text() is read twice. The null check keeps startsWith from throwing while the view is
        // not yet shown.
        assertTrue(device.waitFor(() -> device.text("new_league_text") != null
                && device.text("new_league_text").startsWith("Same league: "), 5000));
    }

    @Test
    public void fourthInTheLeagueShowsTheFourthLeader() {
        lobby();
        // An empty top list is filled below, so the dialog has a fourth row to show.
        PreviousLeagueInfo league = new PreviousLeagueInfo(0, 4, 90, 0);
        for (String name : new String[] {"Ana", "Bob", "Marko", "Dana"}) {
            PlayerInfo leader = new PlayerInfo();
            leader.name = leader.nameShort = leader.facebookIdString = name;
            // size() + 1 is evaluated before add, so the positions run Ana 1, Bob 2, Marko 3, Dana
            // 4.
            league.leagueTopPositions.add(new LeagueTopPositioned(leader, league.leagueTopPositions.size() + 1, 90));
        }
        // Hands the event straight to the controller, without going through the server.
        controller().pushEvent(league);
        assertTrue(showsText("player_four_name", "Dana"));
    }

    @Test
    public void notificationsShowUntilRead() {
        PlayerInfo me = lobby("server.notice");
        assertTrue(shows("Welcome! Win matches to climb the weekly tournament."));
        device.tap("dialog_button_center");
        RewardHandlers.addNotification(server, "1001", "A new notice");
        assertTrue(shows("A new notice"));
        device.tap("dialog_button_center");
        // Two reads are expected: one for the welcome notice and one for the notice added while
        // the lobby was open.
        assertTrue(device.waitFor(() -> received(me, NotifRead.class) == 2, 5000));

        // A copy-on-write list, because the listener may add events on another thread while the
        // test streams over them.
        List<ServerEvent> events = new CopyOnWriteArrayList<>();
        controller().registerListener(events::add);
        controller().sendMessage(new NotifRequest());
        assertTrue(device.waitFor(() -> events.stream().anyMatch(e -> e instanceof NotifStatus), 5000));
        // Every NotifStatus that arrives must carry an empty list, so notices already marked read
        // are not sent again.
        assertTrue(events.stream().filter(e -> e instanceof NotifStatus)
                .allMatch(e -> ((NotifStatus) e).notifications.isEmpty()));
    }

    @Test
    public void freeSoftWallTokensComeOnce() {
        PlayerInfo me = lobby("server.softWall");
        device.tap("buy_tokens_btn");
        assertTrue(showsText("item_5/dialog_button_text", "FREE"));
        device.tap("item_5/item_btn");
        assertTrue(shows("You got 100 free tokens!"));
        // 100 + 100 = 200 after the single free grant.
        assertTrue(showsText("gold_coins_count", "200"));

        // Asks again past the UI. The refusal shows up only as a toast, and the server balance
        // stays at 200.
        controller().sendMessage(new RequestFreeTokens());
        assertTrue(device.waitFor(() -> "Free tokens could not be requested.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(200, me.goldTokens);
    }

    @Test
    public void rewardedVideoItemsShowTheFailedAd() {
        lobby("server.videos");
        device.tap("rewarded_ad_sticker_tokens");
        assertTrue(showsText("ad_item_3/dialog_button_text", "WATCH"));
        device.tap("ad_item_3/item_btn");
        // After the failed load the same item switches from WATCH to UNAVAILABLE, and the toast
        // explains why.
        assertTrue(showsText("ad_item_3/dialog_button_text", "UNAVAILABLE"));
        assertEquals("The video could not be loaded.", ShadowToast.getTextOfLatestToast());

        // Claims the video reward directly. The help-kit count goes from 3 to 4, the same count
        // the shop test reaches by buying one kit.
        controller().sendMessage(new GetVideoAdReward(Reward.TypeHelpKit, Reward.TypeHelpKit, 1, Reward.SourceGoogleMobileAds, "video-2"));
        assertTrue(showsText("help_item_count", "4"));
    }

    @Test
    public void achievementsListTheirInfoAndTheCompletedOnesReward() {
        PlayerInfo me = lobby();
        device.tap("achievements_btn");
        assertTrue(shows("STONE NEST"));
        // The title counts completed achievements against the total: 1 of 49.
        assertEquals("Achievements (1/49)", device.text("achievements_title"));
        device.tap("dialog_button_center");
        // Dismissing the completed achievement's dialog credits its reward on the server: 100 + 20
        // = 120.
        assertTrue(device.waitFor(() -> me.goldTokens == 120, 5000));

        assertTrue(device.waitFor(() -> !device.shows("STONE NEST"), 3000));
        // Tapping the list opens an achievement's detail. The test passes only when both its
        // description and its prize view appear.
        device.tap("list_view");
        assertTrue(device.waitFor(() -> device.find("achievement_desc") != null
                && device.find("prize_won_container/text_token") != null, 5000));
    }

    @Test
    public void tournamentListsThePlayerTheTimeLeftAndTheRewards() {
        lobby();
        device.tap("tournament_btn");
        assertTrue(showsText("tournament_item_1/player_name", "Player 1001"));
        assertTrue(device.text("time_left_label").endsWith(" left"));
        device.tap("rewards_btn");
        assertTrue(showsText("reward_1/text_token", "100"));
        assertEquals("20", device.text("reward_5/text_token"));
    }

    @Test
    public void rewardsAreCreditedOnceAndUnknownAchievementsDropped() {
        PlayerInfo me = lobby("server.daily", "server.league");
        assertTrue(shows("Daily tokens"));
        device.tap("dialog_button_center");
        // Daily and league credits together: 100 + 10 + 70 = 180.
        assertTrue(device.waitFor(() -> me.goldTokens == 180, 5000));
        // Repeats the daily and weekly claims after both were already credited. The balance check
        // below expects neither of them to add tokens.
        controller().sendMessage(new ClaimDailyReward(new Reward(Reward.TypeTokens, 0, 50, Reward.SourceDailyLogin)));
        controller().sendMessage(new ClaimWeeklyRewards());
        // Sends one id that the client keeps no achievement for (9999, as the pushed event below
        // shows), one other id, and a third id twice.
        for (int id : new int[] {9999, 744, 700, 700})
            controller().sendMessage(new ApplyAchievementReward(id));
        // All four claims reach the server, yet only 20 tokens are credited in total: 180 + 20 =
        // 200.
        assertTrue(device.waitFor(() -> received(me, ApplyAchievementReward.class) == 4, 5000));
        assertEquals(180 + 20, me.goldTokens);

        Achievement unknown = new Achievement(new AchievementDescriptor(9999, 0, "", 1, true, null), me.id, 0, null);
        Achievement known = new Achievement(new AchievementDescriptor(701, 0, "", 1, true, null), me.id, 0, null);
        // A fresh mutable list holds one descriptor id 9999 and one id 701. Only the 701 entry is
        // kept.
        controller().pushEvent(new AchievementInfo(new ArrayList<>(Arrays.asList(unknown, known))));
        assertEquals(Arrays.asList(known), controller().getAchievements());
    }
}
