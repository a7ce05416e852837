/*
 * Static accessor for an MBeanServer that returns null on every call.
 */
package welnenor.lang.management;

import calrolix.management.MBeanServer;

public class ManagementFactory {
    public static MBeanServer getPlatformMBeanServer(){
        return null;
    }
}
