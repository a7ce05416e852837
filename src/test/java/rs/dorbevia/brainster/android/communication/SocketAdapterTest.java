/*
 * Tests the client socket transport against a loopback ServerSocket that plays the server: each
 * test accepts the adapter's connection, then reads or writes frames made of a two-byte marker
 * 0x0F0E, a four-byte length and an AMF3-coded body. listen() binds and connects before any test
 * calls accept, and close() disconnects the adapter before closing the listener. Tests that
 * corrupt the stream pass only when a further accept returns, showing the adapter dropped the
 * connection and dialled again; the accept timeout turns a missing reconnect into a failure.
 */
package rs.dorbevia.brainster.android.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.dorbevia.brainster.android.Device;
import rs.selvavik.communication.message.SignInCompleted;
import rs.selvavik.player.message.PlayerPing;

/** The transport's framing rules, against a plain socket playing the server. */
@RunWith(RobolectricTestRunner.class)
public class SocketAdapterTest {

    private final Device device = new Device();
    private final AMF3Assembler codec = new AMF3Assembler();
    private ServerSocket server;
    private SocketAdapter adapter;

    @Before
    public void listen() throws IOException {
        // Port 0 picks a free port, read back for connect; the backlog of 5 leaves room for the
        // reconnect attempts the failure tests wait for.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // After 10 seconds accept throws SocketTimeoutException, so a test waiting for a
        // connection or reconnection fails instead of hanging.
        server.setSoTimeout(10000);
        adapter = device.app().getSocketAdapter();
        // The connection waits in the backlog until a test accepts it; the reconnect callback
        // ignores its flag.
        adapter.connect("127.0.0.1", server.getLocalPort(), isReconnecting -> { });
    }

    @After
    public void close() throws IOException {
        adapter.disconnect();
        server.close();
    }

    /**
     * Marker and length are chosen by the caller, so tests can send a wrong marker or a length
     * that does not match the body; the flush lets the adapter see the frame at once.
     */
    private void frame(DataOutputStream out, int magic, int length, byte[] body) throws IOException {
        out.writeShort(magic);
        out.writeInt(length);
        out.write(body);
        out.flush();
    }

    @Test
    public void actionsGoOutFramed() throws IOException {
        Socket client = server.accept();
        assertTrue(device.waitFor(adapter::isConnected, 5000));
        PlayerPing ping = new PlayerPing();
        ping.ackId = 42;
        adapter.sendMessage(ping);
        DataInputStream in = new DataInputStream(client.getInputStream());
        assertEquals(0x0F0E, in.readShort());
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        // Decoding the whole body back to ackId 42 shows the adapter adds nothing between the
        // length and the coded message.
        assertEquals(42, ((PlayerPing) codec.decodeMessage(body)).ackId);
    }

    @Test
    public void eventsComeInAfterThePolicyBytes() throws IOException {
        DataOutputStream out = new DataOutputStream(server.accept().getOutputStream());
        // The bytes up to and including the zero come before any frame, so the adapter must skip
        // them before it reads the first marker.
        out.writeBytes("<policy/>");
        out.write(0);
        byte[] body = codec.codeMessage(new SignInCompleted(SignInCompleted.ServerMaintaining));
        frame(out, 0x0F0E, body.length, body);
        // The adapter ending up disconnected is the visible sign that the maintenance sign-in
        // answer was decoded and handled.
        assertTrue(device.waitFor(adapter::isDisconnected, 5000));
    }

    @Test
    public void theServerClosingTheConnectionBreaksIt() throws IOException {
        Socket client = server.accept();
        // A lone zero and then a close: the second accept shows the adapter reconnected after the
        // server hung up.
        client.getOutputStream().write(0);
        client.close();
        DataOutputStream out = new DataOutputStream(server.accept().getOutputStream());
        // A marker and a length of 10 with no body before the close: a cut-off frame must also
        // make the adapter reconnect, seen by the third accept.
        out.write(0);
        out.writeShort(0x0F0E);
        out.writeInt(10);
        out.close();
        server.accept().close();
    }

    @Test
    public void wrongMagicNumberBreaksTheConnection() throws IOException {
        DataOutputStream out = new DataOutputStream(server.accept().getOutputStream());
        out.write(0);
        byte[] body = codec.codeMessage(new SignInCompleted(SignInCompleted.ServerMaintaining));
        // A marker that differs from 0x0F0E must make the adapter drop the connection and dial
        // again.
        frame(out, 0x0F0F, body.length, body);
        server.accept().close();
    }

    @Test
    public void negativeLengthBreaksTheConnection() throws IOException {
        DataOutputStream out = new DataOutputStream(server.accept().getOutputStream());
        out.write(0);
        // A length of -1 must be treated as broken framing, leading to the reconnect that the next
        // accept waits for.
        frame(out, 0x0F0E, -1, new byte[0]);
        server.accept().close();
    }
}
