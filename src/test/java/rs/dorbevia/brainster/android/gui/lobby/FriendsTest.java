/*
 * Tests the lobby's friends bar and friend challenges between the app, signed in as Ann, and Bob,
 * a raw socket client driven by the nested Bob class. startServer() sets the device's friend list
 * before starting the server, then starts Bob and waits until the server knows him, so he is
 * online before Ann launches. Bob's reader thread records every decoded server event and answers
 * match events, so a friend match runs without a second app. Tests start challenges from either
 * side and poll the app's views, its FriendsManager and Bob's received events for the relayed
 * requests, cancellations and responses.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import gameserver.GameServer;
import rs.dorbevia.brainster.android.Device;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.communication.AMF3Assembler;
import rs.dorbevia.brainster.android.gui.games.GameActivity;
import rs.selvavik.communication.message.FinishGame;
import rs.selvavik.communication.message.GameFinished;
import rs.selvavik.communication.message.GameIntroFinished;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ReadyEvent;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.StartControllerEvent;
import rs.selvavik.communication.message.StartGameIntro;
import rs.selvavik.games.association.message.OpenField;
import rs.selvavik.games.association.message.RequestOpenField;
import rs.selvavik.games.matching.message.MatchRequest;
import rs.selvavik.games.matching.message.MatchingResponse;
import rs.selvavik.games.puzzle.message.SolutionProvided;
import rs.selvavik.games.puzzle.message.StartSolving;
import rs.selvavik.games.quiz.message.Answer;
import rs.selvavik.games.quiz.message.SendTheQuestion;
import rs.selvavik.player.message.AcceptGame;
import rs.selvavik.player.message.CancelRequest;
import rs.selvavik.player.message.CancelResumeGame;
import rs.selvavik.player.message.ChallengeRequest;
import rs.selvavik.player.message.ChallengeResponse;
import rs.selvavik.player.message.FriendCancelRequest;
import rs.selvavik.player.message.FriendChallengeRequest;
import rs.selvavik.player.message.FriendChallengeResponse;
import rs.selvavik.player.message.GameReadyToStart;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.LoadFriends;
import rs.selvavik.player.message.PlayWithFriend;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.RequestPlayerInfo;
import rs.selvavik.player.message.SignIn;
import rs.selvavik.player.message.StartGameResponse;

/** Friends against the stand-in game server: the app is Ann (1001); Bob (1002) is a plain socket client. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /** Bob: signs in over a socket, names Ann as his friend, and keeps what the server sends him. */
    static class Bob {
        /**
         * Used by the reader thread to decode and by send() to code, on different threads.
         */
        final AMF3Assembler codec = new AMF3Assembler();
        /**
         * Copy-on-write so the reader thread can add while last() iterates on the test thread.
         */
        final List<Object> got = new CopyOnWriteArrayList<>();
        final Socket socket;
        final DataOutputStream out;

        Bob(int port) throws IOException {
            socket = new Socket("127.0.0.1", port);
            out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The reader starts before the sign-in is sent, so no answer from the server can be
            // missed.
            Thread reader = new Thread(() -> {
                try {
                    // Skips the bytes up to the first zero, which come before any frame.
                    while (in.readByte() != 0) { }
                    // Reads frames while the marker matches; another marker ends the loop, and a
                    // closed socket ends it through the IOException.
                    while (in.readShort() == 0x0F0E) {
                        byte[] body = new byte[in.readInt()];
                        in.readFully(body);
                        Object event = codec.decodeMessage(body);
                        got.add(event);
                        // Every decoded message is cast to ServerEvent, and the reply is sent from
                        // this same reader thread.
                        play((ServerEvent) event);
                    }
                } catch (IOException closed) { }
            });
            // A daemon thread, so a reader blocked on the socket cannot keep the JVM alive.
            reader.setDaemon(true);
            reader.start();
            SignIn signIn = new SignIn(1002, "Bob", "1002");
            signIn.nameShort = "Bob";
            send(signIn);
            // Names Ann (1001) as Bob's friend once he is signed in.
            send(new LoadFriends(new String[] {"1001"}));
        }

        /** Bob in a match: he takes part, and lets each answer time out. */
        void play(ServerEvent event) throws IOException {
            // Maps each match event to its reply; the answers carry no choice (empty word, -1
            // indexes), so every round times out for Bob, and a field is opened only when the
            // request is his.
            PlayerAction reply = event instanceof AcceptGame ? new StartGameResponse(1)
                    : event instanceof GameSequenceStarted ? new GameReadyToStart()
                    : event instanceof StartControllerEvent ? new ReadyEvent()
                    : event instanceof StartGameIntro ? new GameIntroFinished()
                    : event instanceof FinishGame ? new GameFinished()
                    : event instanceof StartSolving ? new SolutionProvided(new int[0])
                    : event instanceof MatchRequest ? new MatchingResponse(((MatchRequest) event).questionIndex, -1)
                    : event instanceof SendTheQuestion ? new Answer(-1, 0)
                    : event instanceof RequestOpenField && event.isForMe() ? new OpenField(-1, -1) : null;
            if (reply != null) {
                // The reply carries the event's controllerId, tying it to the controller that
                // asked.
                reply.controllerId = event.controllerId;
                send(reply);
            }
        }

        /**
         * Synchronized because the test thread and the reader thread both send; interleaved writes
         * would mix the marker, length and body of two frames.
         */
        synchronized void send(PlayerAction action) throws IOException {
            byte[] body = codec.codeMessage(action);
            out.writeShort(0x0F0E);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }

        <T> T last(Class<T> type) {
            // Keeps overwriting, so the latest event of the type wins; with none, casting null
            // returns null.
            Object found = null;
            for (Object event : got)
                if (type.isInstance(event))
                    found = event;
            return type.cast(found);
        }
    }

    private final Device device = new Device();
    private GameServer server;
    private Bob bob;

    @Before
    public void startServer() throws IOException {
        // Set before the server starts and the app launches, so Bob is in Ann's friend list from
        // the first sign-in.
        System.setProperty("device.friends", "1002:Bob");
        server = GameServer.start(0);
        device.app().getUserPreferences().setIpAndPort("127.0.0.1", String.valueOf(server.port()), null);
        bob = new Bob(server.port());
        assertTrue(device.waitFor(() -> server.player("1002") != null, 5000));
    }

    @After
    public void stopServer() throws IOException {
        for (String setting : new String[] {"device.friends", "device.facebook.granted"})
            System.clearProperty(setting);
        // lastPosted and the access token are static, so they are reset for the next test.
        GraphRequest.lastPosted = null;
        AccessToken.setCurrentAccessToken(null);
        // Closing Bob's socket ends his reader thread before the device and server go down.
        bob.socket.close();
        device.close();
        server.stop();
    }

    private PlayerInfo lobby() {
        device.launch();
        // The lobby counts as ready once Bob's name is in the friends bar's first row.
        assertTrue(device.loginToLobby(() -> "Bob".equals(firstFriend(R.id.friend_name)), 15000));
        return server.player("1001");
    }

    /** A text in the friends bar's first row. */
    private String firstFriend(int id) {
        ViewGroup bar = (ViewGroup) device.find("friends_list");
        // Null when the bar is missing or still empty, so polls can simply retry.
        return bar == null || bar.getChildCount() == 0 ? null : ((TextView) bar.getChildAt(0).findViewById(id)).getText().toString();
    }

    private PlayerInfo bobInApp() {
        // Looks Bob up in the app by the id the server assigned him.
        return device.app().getFriendsManager().getFriend(server.player("1002").id);
    }

    @Test
    public void theFriendsBarShowsFriendsAndTheirComingAndGoing() throws IOException {
        // Giving Bob 50 rank points puts him first in the friends ranking and Ann second.
        server.player("1002").rankListPoints.total = 50;
        lobby();
        assertEquals("1", firstFriend(R.id.friend_position));
        assertEquals(1, bobInApp().status);
        assertEquals(2, device.app().getPlayerController().getMyPositionInFriends());

        // Closing Bob's socket must show him offline (status 0), and his tooltip then has no
        // challenge button.
        bob.socket.close();
        assertTrue(device.waitFor(() -> bobInApp().status == 0, 5000));
        device.tap("friends_list/friend_picture");
        assertTrue(device.waitFor(() -> "Bob".equals(device.text("challange_friend_tooltip_content/friend_name")), 5000));
        assertNull(device.find("challange_btn"));

        // A new Bob signs in again, and his status must return to 1.
        bob = new Bob(server.port());
        assertTrue(device.waitFor(() -> bobInApp().status == 1, 5000));
    }

    @Test
    public void aChallengeIsRelayedAndCancelledBothWays() throws IOException {
        PlayerInfo ann = lobby();
        device.tap("friends_list/friend_picture");
        device.tap("challange_btn");
        assertTrue(device.waitFor(() -> bob.last(FriendChallengeRequest.class) != null, 5000));
        // The request relayed to Bob names Ann as the challenger; the cancel that follows does
        // too.
        assertEquals(ann.id, bob.last(FriendChallengeRequest.class).challengerId);
        device.tap("cancel_challange_btn");
        assertTrue(device.waitFor(() -> bob.last(FriendCancelRequest.class) != null, 5000));
        assertEquals(ann.id, bob.last(FriendCancelRequest.class).challengerId);

        // Bob's challenge shows a dialog with his name, and his cancel must clear the app's
        // pending invitations.
        bob.send(new ChallengeRequest(ann.id));
        assertTrue(device.waitFor(() -> "Bob".equals(device.text("user_name")), 5000));
        CancelRequest cancel = new CancelRequest();
        cancel.invitedPlayerId = ann.id;
        bob.send(cancel);
        assertTrue(device.waitFor(() -> device.app().getFriendsManager().getPendingInvitations().isEmpty(), 5000));
    }

    @Test
    public void aDeclinedChallengeIsToldToTheChallenger() throws IOException {
        PlayerInfo ann = lobby();
        bob.send(new ChallengeRequest(ann.id));
        assertTrue(device.waitFor(() -> "Bob".equals(device.text("user_name")), 5000));
        // The right button declines; Bob must get a decline naming Ann, and the dialog must close.
        device.tap("dialog_button_right");
        assertTrue(device.waitFor(() -> bob.last(FriendChallengeResponse.class) != null, 5000));
        assertEquals(ann.id, bob.last(FriendChallengeResponse.class).challengedPlayerId);
        assertEquals(ChallengeResponse.Decline, bob.last(FriendChallengeResponse.class).response);
        assertNull(device.find("user_name"));
    }

    @Test
    public void anAcceptedChallengeStartsAFriendMatch() throws IOException {
        PlayerInfo ann = lobby();
        bob.send(new ChallengeRequest(ann.id));
        assertTrue(device.waitFor(() -> "Bob".equals(device.text("user_name")), 5000));
        device.tap("dialog_button_left");
        assertTrue(device.waitFor(() -> bob.last(FriendChallengeResponse.class) != null, 5000));
        assertEquals(ChallengeResponse.Accept, bob.last(FriendChallengeResponse.class).response);

        // After Ann accepts, Bob's PlayWithFriend starts a friend-type match; entering it leaves
        // Ann 80 of her 120 tokens.
        bob.send(new PlayWithFriend(ann.id));
        assertTrue(device.waitFor(() -> "Bob".equals(device.text("red_name")), 10000));
        assertEquals(GameSequenceStarted.FRIEND_GAME, bob.last(AcceptGame.class).gameType);
        assertTrue(device.waitFor(() -> device.current() instanceof GameActivity, 10000));
        assertEquals(80, ann.goldTokens);
    }

    @Test
    public void tooFewTokensKeepTheChallengeUnanswered() throws IOException {
        PlayerInfo ann = lobby();
        // With only 10 tokens, accepting must do nothing: the dialog stays, the invitation stays
        // pending and Bob gets no response; idling one second gives any response time to arrive.
        ann.goldTokens = 10;
        device.app().getPlayerController().sendMessage(new RequestPlayerInfo());
        assertTrue(device.waitFor(() -> "10".equals(device.text("gold_coins_count")), 5000));
        bob.send(new ChallengeRequest(ann.id));
        assertTrue(device.waitFor(() -> "Bob".equals(device.text("user_name")), 5000));
        device.tap("dialog_button_left");
        device.idle(1000);
        assertEquals("Bob", device.text("user_name"));
        assertEquals(1, device.app().getFriendsManager().getPendingInvitations().size());
        assertNull(bob.last(FriendChallengeResponse.class));
    }

    @Test
    public void aFriendMatchWonIsShared() throws IOException {
        // Granting publish_actions lets the app post the friend win through the Graph request.
        System.setProperty("device.facebook.granted", "publish_actions");
        PlayerInfo ann = lobby();
        device.tap("friends_list/friend_picture");
        device.tap("challange_btn");
        assertTrue(device.waitFor(() -> bob.last(FriendChallengeRequest.class) != null, 5000));
        bob.send(new ChallengeResponse(bob.last(FriendChallengeRequest.class).challengerId, ChallengeResponse.Accept));
        assertTrue(device.waitFor(() -> device.current() instanceof GameActivity && device.find("letter_btn_1") != null, 20000));

        // Bob gives the match up, so Ann wins: the post names Bob (1002) as the loser, her 40
        // entry tokens come back (120), and her rank points stay at 0.
        bob.send(new CancelResumeGame());
        assertTrue(device.waitFor(() -> GraphRequest.lastPosted != null, 10000));
        assertTrue(GraphRequest.lastPosted.toString().contains("friendly_win.php?type="));
        assertTrue(GraphRequest.lastPosted.toString().contains("&looser=1002"));
        assertEquals(120, ann.goldTokens);
        assertEquals(0, ann.rankingPoints);
    }
}
