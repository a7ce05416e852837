/*
 * Bundles a class name, a description and arrays of attribute, constructor and operation
 * descriptions, plus an untyped notification argument. The constructor stores nothing, so every
 * getter returns null.
 */
package calrolix.management;

public class MBeanInfo {
    public MBeanInfo(String className, String description, MBeanAttributeInfo[] attributes, MBeanConstructorInfo[] constructors,MBeanOperationInfo[] operationss,  Object notification){}
    public MBeanAttributeInfo[] getAttributes(){return null;}
    public String getClassName(){return null;}
    public MBeanConstructorInfo[] getConstructors(){return null;}
    public String getDescription(){return null;}
    public MBeanOperationInfo[] getOperations(){return null;}
}
