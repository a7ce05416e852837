package rs.dorbevia.brainster.android;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import gameserver.GameServer;

/**
 * Starts the stand-in game server when none listens at the app's setting, then the app on the
 * Robolectric device (DeviceRun), and ends the JVM when it ends, as Robolectric leaves threads
 * behind.
 */
public class DeviceMain {

    public static void main(String[] args) throws IOException {
        int port = GameServer.configuredPort();
        try (Socket probe = new Socket()) {
            // A connection within 500 ms means a server already listens there, so none is started.
            probe.connect(new InetSocketAddress("127.0.0.1", port), 500);
        } catch (IOException none) {
            GameServer.start(port);
            System.out.println("stand-in game server started on 127.0.0.1:" + port);
        }
        Result result = new JUnitCore().run(DeviceRun.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exits outright, since threads Robolectric leaves behind would keep the JVM alive; 1
        // marks any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
