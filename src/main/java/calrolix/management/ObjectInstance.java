/*
 * Pairs an ObjectName with a class name; the constructor keeps nothing, and both getters return
 * null.
 */
package calrolix.management;

public class ObjectInstance {
    public ObjectInstance(ObjectName objectName,String clazz){}
    public String getClassName(){return null;}
    public ObjectName getObjectName(){return null;}
}
