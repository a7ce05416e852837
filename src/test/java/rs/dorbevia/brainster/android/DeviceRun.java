/*
 * Drives the app on a Robolectric device from command lines read from the file named by
 * -Ddevice.script or from standard input. A daemon thread reads the lines into a queue while the
 * test thread launches the Device and loops until it ends, taking one command at a time and idling
 * the device for 20 ms whenever none is waiting. A command that throws prints its message after "!
 * " and the loop goes on, so one bad line does not end the run.
 */
package rs.dorbevia.brainster.android;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app on a device, driven by typed commands from -Ddevice.script or standard input:
 * tap ID, type ID TEXT, back, wait MS, screen, shot FILE.png, push KEY=VALUE;..., notification, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceRun {

    @Test
    public void run() throws Exception {
        // An absent or empty property both mean standard input.
        String script = System.getProperty("device.script");
        BufferedReader input = new BufferedReader(script != null && !script.isEmpty()
                ? new FileReader(script) : new InputStreamReader(System.in));
        LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
        // Reading runs on its own thread because readLine blocks, and the loop below must keep
        // driving the device while input is awaited.
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = input.readLine()) != null; )
                    commands.put(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Queued at end of input or after a read error, so a script with no quit line still
            // stops the run; add never blocks on this unbounded queue.
            commands.add("quit");
        }, "device-commands");
        // As a daemon, a reader still blocked on standard input does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();

        Device device = new Device();
        device.out = System.out;
        // Set before launch so the app connects to that port on this machine rather than to its
        // stored address.
        if (System.getProperty("server.port") != null)
            device.app().getUserPreferences().setIpAndPort("127.0.0.1", System.getProperty("server.port"), null);
        device.launch();
        while (!device.isEnded()) {
            // poll returns null at once on an empty queue, and the device then runs 20 ms before
            // the next look.
            String line = commands.poll();
            if (line == null) {
                device.idle(20);
                continue;
            }
            // At most three words, so text keeps its spaces: "type name John Smith" gives words[2]
            // = "John Smith"; a blank line gives [""], matched by the empty case.
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "tap": device.tap(words[1]); break;
                    case "type": device.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": device.back(); break;
                    case "wait": device.idle(Long.parseLong(words[1])); break;
                    case "screen": System.out.print(device.screen()); break;
                    case "shot": device.screenshot(new File(words[1])); break;
                    // Drops the leading "push": "push a=1;b=2" passes " a=1;b=2" to data.
                    case "push": device.push(data(line.trim().substring(4))); break;
                    case "notification": device.openNotification(); break;
                    // Returning here skips the "the app has ended" line.
                    case "quit": return;
                    case "": break;
                    default: System.out.println("commands: tap ID, type ID TEXT, back, wait MS, screen, shot FILE.png, push KEY=VALUE;..., notification, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
        }
        System.out.println("the app has ended");
    }

    /**
     * Keys are trimmed but values are not, a value may hold '=', a pair with no key or no '=' is
     * dropped and a later key overwrites an earlier one: " a=1; b = 2;c" gives {a="1", b=" 2"}.
     */
    private static Map<String, String> data(String pairs) {
        Map<String, String> data = new HashMap<>();
        for (String pair : pairs.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                data.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
        }
        return data;
    }
}
