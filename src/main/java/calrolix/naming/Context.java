/*
 * Naming context whose lookup returns a null ConnectionFactory for any name and whose close does
 * nothing.
 */
package calrolix.naming;

import javax.jms.ConnectionFactory;

public class Context {
    public void close() throws NamingException {
    }

    public ConnectionFactory lookup(String name) {
        return null;
    }
}
