package calrolix.management;

/**
 * Only named as an array type in MBeanInfo; holds nothing.
 */
public class MBeanOperationInfo {
}
