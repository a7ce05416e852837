/*
 * Empty interface with no methods in the management package.
 */
package calrolix.management;

public interface MBeanRegistration {
}
