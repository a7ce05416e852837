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

import gameserver.GameServer;
import rs.dorbevia.brainster.android.Device;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.communication.AMF3Assembler;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.player.message.CancelRequest;
import rs.selvavik.player.message.ChallengeRequest;
import rs.selvavik.player.message.ChallengeResponse;
import rs.selvavik.player.message.FriendCancelRequest;
import rs.selvavik.player.message.FriendChallengeRequest;
import rs.selvavik.player.message.FriendChallengeResponse;
import rs.selvavik.player.message.LoadFriends;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.SignIn;

/** Friends against the stand-in game server: the app is Ann (1001); Bob (1002) is a plain socket client. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /** Bob: signs in over a socket, names Ann as his friend, and keeps what the server sends him. */
    static class Bob {
        final AMF3Assembler codec = new AMF3Assembler();
        final List<Object> got = new CopyOnWriteArrayList<>();
        final Socket socket;
        final DataOutputStream out;

        Bob(int port) throws IOException {
            socket = new Socket("127.0.0.1", port);
            out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            Thread reader = new Thread(() -> {
                try {
                    while (in.readByte() != 0) { }
                    while (in.readShort() == 0x0F0E) {
                        byte[] body = new byte[in.readInt()];
                        in.readFully(body);
                        got.add(codec.decodeMessage(body));
                    }
                } catch (IOException closed) { }
            });
            reader.setDaemon(true);
            reader.start();
            SignIn signIn = new SignIn(1002, "Bob", "1002");
            signIn.nameShort = "Bob";
            send(signIn);
            send(new LoadFriends(new String[] {"1001"}));
        }

        synchronized void send(PlayerAction action) throws IOException {
            byte[] body = codec.codeMessage(action);
            out.writeShort(0x0F0E);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }

        <T> T last(Class<T> type) {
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
        System.setProperty("device.friends", "1002:Bob");
        server = GameServer.start(0);
        device.app().getUserPreferences().setIpAndPort("127.0.0.1", String.valueOf(server.port()), null);
        bob = new Bob(server.port());
        assertTrue(device.waitFor(() -> server.player("1002") != null, 5000));
    }

    @After
    public void stopServer() throws IOException {
        System.clearProperty("device.friends");
        bob.socket.close();
        device.close();
        server.stop();
    }

    private PlayerInfo lobby() {
        device.launch();
        assertTrue(device.waitFor(() -> device.find("login_facebook_btn") != null, 10000));
        device.tap("login_facebook_btn");
        assertTrue(device.waitFor(() -> device.current() instanceof LobbyActivity && "Bob".equals(firstFriend(R.id.friend_name)), 15000));
        return server.player("1001");
    }

    /** A text in the friends bar's first row. */
    private String firstFriend(int id) {
        ViewGroup bar = (ViewGroup) device.find("friends_list");
        return bar == null || bar.getChildCount() == 0 ? null : ((TextView) bar.getChildAt(0).findViewById(id)).getText().toString();
    }

    private PlayerInfo bobInApp() {
        return device.app().getFriendsManager().getFriend(server.player("1002").id);
    }

    @Test
    public void theFriendsBarShowsFriendsAndTheirComingAndGoing() throws IOException {
        server.player("1002").rankListPoints.total = 50;
        lobby();
        assertEquals("1", firstFriend(R.id.friend_position));
        assertEquals(1, bobInApp().status);
        assertEquals(2, device.app().getPlayerController().getMyPositionInFriends());

        bob.socket.close();
        assertTrue(device.waitFor(() -> bobInApp().status == 0, 5000));
        device.tap("friends_list/friend_picture");
        assertTrue(device.waitFor(() -> "Bob".equals(device.text("challange_friend_tooltip_content/friend_name")), 5000));
        assertNull(device.find("challange_btn"));

        bob = new Bob(server.port());
        assertTrue(device.waitFor(() -> bobInApp().status == 1, 5000));
    }

    @Test
    public void aChallengeIsRelayedAndCancelledBothWays() throws IOException {
        PlayerInfo ann = lobby();
        device.tap("friends_list/friend_picture");
        device.tap("challange_btn");
        assertTrue(device.waitFor(() -> bob.last(FriendChallengeRequest.class) != null, 5000));
        assertEquals(ann.id, bob.last(FriendChallengeRequest.class).challengerId);
        device.tap("cancel_challange_btn");
        assertTrue(device.waitFor(() -> bob.last(FriendCancelRequest.class) != null, 5000));
        assertEquals(ann.id, bob.last(FriendCancelRequest.class).challengerId);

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
        device.tap("dialog_button_right");
        assertTrue(device.waitFor(() -> bob.last(FriendChallengeResponse.class) != null, 5000));
        assertEquals(ann.id, bob.last(FriendChallengeResponse.class).challengedPlayerId);
        assertEquals(ChallengeResponse.Decline, bob.last(FriendChallengeResponse.class).response);
        assertNull(device.find("user_name"));
    }
}
