/*
 * Plays random matches against the server's bot through the puzzle, matching, quiz and association
 * rounds, and checks the scores, timed-out answers, a draw, help items, leaving the search, and
 * resuming or giving up a left match. Properties set before GameServer.start shorten the bot's
 * wait and delay and, in some tests, the answer time; stopServer() clears all three. lobby() must
 * run first, because it sets me, which sent() and the token and rank checks read; play() then
 * waits until the puzzle's first letter is enabled. Checks poll view texts or the server's list of
 * received actions with timeouts.
 */
package rs.dorbevia.brainster.android.gui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import gameserver.GameServer;
import rs.dorbevia.brainster.android.Device;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ResumeGame;
import rs.selvavik.games.matching.message.MatchingResponse;
import rs.selvavik.player.message.CancelPlayRandom;
import rs.selvavik.player.message.CancelResumeGame;
import rs.selvavik.player.message.PlayNowRandom;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.RequestPlayerInfo;

/**
 * A random match against the stand-in server's bot, through the game screens, to its result. Native
 * graphics: the result's endless rays would grow the legacy matrix stand-in every frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameMatchTest {

    private final Device device = new Device();
    private GameServer server;
    private PlayerInfo me;

    @Before
    public void startServer() throws IOException {
        // Set before the server starts; 300 ms for the bot's wait and delay keeps a match short.
        System.setProperty("server.botWait", "300");
        System.setProperty("server.botDelay", "300");
        server = GameServer.start(0);
        device.app().getUserPreferences().setIpAndPort("127.0.0.1", String.valueOf(server.port()), null);
    }

    @After
    public void stopServer() throws IOException {
        System.clearProperty("server.botWait");
        System.clearProperty("server.botDelay");
        // Only some tests set the answer time, but clearing it here for all keeps it from carrying
        // over.
        System.clearProperty("server.answerTime");
        device.close();
        server.stop();
    }

    private void lobby() {
        device.launch();
        assertTrue(device.loginToLobby(() -> device.find("gold_coins_count") != null, 15000));
        // me is the server's own record, so tests can change its tokens or storage directly and
        // read the server's updates to them.
        me = server.player("1001");
    }

    /** From the lobby's play button to the puzzle's letters. */
    private void play() {
        device.tap("start_game_btn");
        // 40 seconds covers finding the bot and the intro screens before the letters become
        // enabled.
        assertTrue(device.waitFor(() -> device.find("letter_btn_1") != null && device.find("letter_btn_1").isEnabled(), 40000));
    }

    private boolean shows(String id, String text) {
        // Polls up to 20 seconds for the view's text to equal the expected string exactly.
        return device.waitFor(() -> text.equals(device.text(id)), 20000);
    }

    private boolean status(int string) {
        return shows("status_text", device.app().getString(string));
    }

    private void tap(String... ids) {
        for (String id : ids)
            device.tap(id);
    }

    private <T extends PlayerAction> boolean sent(Class<T> type, Predicate<T> which) {
        // True once the server has received from this player an action of the given type that the
        // predicate accepts, polled for up to 60 seconds.
        return device.waitFor(() -> server.received(me.id).stream().anyMatch(a -> type.isInstance(a) && which.test(type.cast(a))), 60000);
    }

    @Test
    public void aWholeMatchAgainstTheBotToItsResult() {
        lobby();
        play();
        // puzzle, letters S X P A L R T E O N Y U: a word not in the list, then STONE (10 + 5 for the longer word; the bot's RAY 6)
        tap("letter_btn_1", "letter_btn_10", "letter_btn_9", "letter_btn_11", "letter_btn_8");
        assertTrue(shows("word_status", device.app().getString(R.string.word_is_incorrect)));
        // Five backspaces remove the five letters of the rejected word before STONE is typed.
        tap("backspace_btn", "backspace_btn", "backspace_btn", "backspace_btn", "backspace_btn");
        tap("letter_btn_1", "letter_btn_7", "letter_btn_9", "letter_btn_10", "letter_btn_8");
        assertTrue(shows("word_status", device.app().getString(R.string.word_is_correct)));
        tap("check_button");
        assertTrue(shows("computers_word", "PLANETS"));
        assertTrue(shows("opponent_edit_field", "RAY"));
        assertTrue(shows("blue_score", "15") && shows("red_score", "6"));

        // matching: row 1 (Italy) picks Madrid; the bot gets the even rows
        String[] picks = {"match_4", "match_2", "match_1", "match_6", "match_2", "match_8", "match_3", "match_5"};
        for (String pick : picks) {
            // Each pick waits for the find prompt first, so taps land only on the player's turns.
            assertTrue(status(R.string.matching_find));
            device.tap(pick);
        }
        // Matching adds 14 for the player (15 to 29) and 8 for the bot (6 to 14).
        assertTrue(shows("blue_score", "29") && shows("red_score", "14"));

        // quiz: the fourth answer is wrong; the faster right answer wins the question
        for (String answer : new String[] {"answer_2", "answer_1", "answer_4", "answer_1", "answer_2"}) {
            assertTrue(status(R.string.quiz_choose_answer));
            device.tap(answer);
        }
        // The quiz adds 40 for the player (29 to 69) and nothing for the bot.
        assertTrue(shows("blue_score", "69") && shows("red_score", "14"));

        // associations: the bot opens A1; the player opens A2, solves SEA (2 + 2 closed), then WATER (5 + 3 columns of 2 + 4)
        assertTrue(status(R.string.association_open));
        device.tap("field_a2");
        assertTrue(status(R.string.association_enter));
        tap("field_a", "letter_4", "letter_7", "letter_2");
        assertTrue(shows("field_a", "SEA"));
        assertTrue(status(R.string.association_enter));
        tap("field_final", "letter_4", "letter_1", "letter_2", "letter_5", "letter_11");
        assertTrue(shows("field_final", "WATER"));
        // The associations add 27 for the player, 69 to 96.
        assertTrue(shows("blue_score", "96"));

        // the result: the winner's feathers are its points; a win pays 40 tokens back and 20 rank points
        assertTrue(device.waitFor(() -> device.find("back_to_main_btn") != null, 30000));
        assertEquals("96", device.text("feathers_count"));
        // 120 tokens: the 80 left after the 40 entry, plus the 40 paid back for the win.
        assertEquals(120, me.goldTokens);
        assertEquals(20, me.rankingPoints);
        device.tap("back_to_main_btn");
        // Going back to the main screen requests the player info, which is what brings the 120
        // into the lobby counter.
        assertTrue(sent(RequestPlayerInfo.class, a -> true));
        assertTrue(device.waitFor(() -> device.current() instanceof LobbyActivity, 10000));
        assertTrue(shows("gold_coins_count", "120"));
    }

    @Test
    public void answersTimeOutAsTheCountdownsSay() {
        // With a 1.5-second answer time, the player's unanswered rounds time out quickly.
        System.setProperty("server.answerTime", "1500");
        lobby();
        play();
        // A timed-out puzzle is sent as an empty word; the matching round ends with index 7, the
        // last of eight questions, answered with -1.
        assertTrue(sent(rs.selvavik.games.puzzle.message.SolutionProvided.class, a -> a.word.length == 0));
        assertTrue(sent(MatchingResponse.class, a -> a.questionIndex == 7 && a.answerIndex == -1));
        // the bot's RAY and the longer-word bonus, then its four pairs
        assertTrue(shows("red_score", "19"));
        assertEquals("0", device.text("blue_score"));
    }

    @Test
    public void aDrawShowsTheEqualScoreDialogFirst() {
        System.setProperty("server.answerTime", "1500");
        // A 60-second bot delay keeps the bot from scoring within the short answer time, so both
        // stay at 0 and the match ends in a draw; 400 seconds covers a whole match of timeouts.
        System.setProperty("server.botDelay", "60000");
        lobby();
        play();
        assertTrue(device.waitFor(() -> device.shows(device.app().getString(R.string.dialogs_equal_score_title)), 400000));
        assertEquals("0", device.text("blue_score"));
        assertEquals("0", device.text("red_score"));
        device.tap("dialog_button_center");
        assertTrue(device.waitFor(() -> device.find("back_to_main_btn") != null, 10000));
    }

    @Test
    public void helpCostsItemsAndTooFewOpenTheShop() {
        lobby();
        play();
        device.tap("help_kit");
        // The first tap uses the player's only help kit, showing PLANE and leaving 0.
        assertTrue(shows("help_word", "PLANE"));
        assertTrue(shows("help_kit_total", "0"));
        // With no kits left, the same tap opens the shop instead.
        device.tap("help_kit");
        assertTrue(device.waitFor(() -> device.find("item_4") != null, 5000));
        device.tap("item_4/item_btn");
        assertTrue(shows("help_kit_total", "1"));
        // Buying one kit takes 30 of the 80 tokens left after the entry, leaving 50.
        assertEquals(50, me.goldTokens);
        device.back();
        assertNull(device.find("item_4"));
    }

    @Test
    public void aPlayerOwningNoHelpKitsPlaysWithNone() {
        lobby();
        // Removing every group 106000 item from the server's storage, then tapping the booster,
        // makes the app refresh until it holds none of that group.
        me.storage.storage.removeIf(item -> item.description.groupId == 106000);
        device.tap("booster_active");
        assertTrue(device.waitFor(() -> device.app().getPlayerController().getStorageItem(106000, 0) == null, 5000));
        play();
        assertTrue(shows("help_kit_total", "0"));
    }

    @Test
    public void theSearchCanBeLeftAndTooFewTokensDoNotPlay() {
        // A 60-second bot wait keeps the search open long enough to be left with the back button.
        System.setProperty("server.botWait", "60000");
        lobby();
        device.tap("start_game_btn");
        assertTrue(sent(PlayNowRandom.class, a -> true));
        assertTrue(device.waitFor(() -> device.find("back_btn") != null && device.find("back_btn").isEnabled(), 10000));
        device.tap("back_btn");
        assertTrue(sent(CancelPlayRandom.class, a -> true));

        // Lowering the server's tokens and asking for the player info makes the lobby show 10, too
        // few for the entry.
        me.goldTokens = 10;
        device.app().getPlayerController().sendMessage(new RequestPlayerInfo());
        assertTrue(shows("gold_coins_count", "10"));
        device.tap("start_game_btn");
        assertTrue(device.waitFor(() -> device.shows(device.app().getString(R.string.out_of_tokens)), 5000));
        // Only the first search reached the server; the out-of-tokens dialog kept the second from
        // being sent.
        assertEquals(1, server.received(me.id).stream().filter(a -> a instanceof PlayNowRandom).count());
    }

    @Test
    public void aLeftMatchIsResumedOrGivenUp() {
        lobby();
        play();
        // Closing the device leaves the match running on the server, so the next launch offers to
        // resume it.
        device.close();
        device.launch();
        assertTrue(device.waitFor(() -> device.find("resume_game_btn") != null, 20000));
        device.tap("resume_game_btn");
        assertTrue(sent(ResumeGame.class, a -> true));
        assertTrue(device.waitFor(() -> device.current() instanceof GameActivity && device.find("letter_btn_1") != null
                && device.find("letter_btn_1").isEnabled(), 30000));
        tap("letter_btn_1", "letter_btn_7", "letter_btn_9", "letter_btn_10", "letter_btn_8", "check_button");
        assertTrue(shows("computers_word", "PLANETS"));
        assertTrue(shows("blue_score", "15"));

        // left again and given up: lost, the entry tokens gone, no rank points below 0
        device.close();
        device.launch();
        assertTrue(device.waitFor(() -> device.find("resume_game_btn") != null, 20000));
        // Closing the resume offer gives the match up: the server keeps the 40 entry tokens and
        // the rank points stay at 0.
        device.tap("close_btn");
        assertTrue(sent(CancelResumeGame.class, a -> true));
        assertTrue(device.waitFor(() -> me.goldTokens == 80, 5000));
        assertEquals(0, me.rankingPoints);
        assertTrue(device.waitFor(() -> device.find("resume_game_btn") == null, 5000));
    }
}
