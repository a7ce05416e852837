// Stand-in helper: the local account a device run signs in, read at call time from the system
// properties device.account, device.name, device.mail and device.friends ("id" or "id:Name", comma-separated).
package device;

import java.util.ArrayList;
import java.util.List;

public class LocalAccount {
    public final String id = System.getProperty("device.account", "1001");
    public final String name = System.getProperty("device.name", "Player " + id);
    public final String mail = System.getProperty("device.mail", id + "@example.com");
    /** Each friend as {id, name}. */
    public final List<String[]> friends = new ArrayList<>();

    private LocalAccount() {
        for (String f : System.getProperty("device.friends", "").split(",")) {
            f = f.trim();
            int colon = f.indexOf(':');
            if (colon > 0)
                friends.add(new String[]{f.substring(0, colon), f.substring(colon + 1)});
            else if (!f.isEmpty())
                friends.add(new String[]{f, "Player " + f});
        }
    }

    public static LocalAccount get() {
        return new LocalAccount();
    }

    public String firstName() {
        int space = name.indexOf(' ');
        return space < 0 ? name : name.substring(0, space);
    }

    public String lastName() {
        int space = name.indexOf(' ');
        return space < 0 ? null : name.substring(space + 1);
    }
}
