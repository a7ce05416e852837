/*
 * Checked exception declared only by MBeanServer.setAttribute; it adds nothing to Exception.
 */
package calrolix.management;

public class InvalidAttributeValueException extends Exception {
}
