/*
 * Context subclass with an environment-table constructor and a no-argument one; neither stores
 * anything.
 */
package calrolix.naming;

import java.util.Hashtable;

public class InitialContext extends Context {
    public InitialContext(Hashtable env) {
    }

    public InitialContext() {
    }
}
