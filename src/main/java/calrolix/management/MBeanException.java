/*
 * Checked exception declared by createMBean, getAttribute and invoke; it adds nothing to
 * Exception.
 */
package calrolix.management;

public class MBeanException extends Exception {
}
