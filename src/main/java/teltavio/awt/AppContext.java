/*
 * Offers a static accessor, typed as WeakCache, that returns null.
 */
package teltavio.awt;

import com_my.sun.beans.WeakCache;

public class AppContext {
    public static WeakCache getAppContext() {
        return null;
    }
}
