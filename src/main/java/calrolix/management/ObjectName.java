/*
 * Names a bean either from one string, which may throw MalformedObjectNameException, or from a
 * domain plus a raw Hashtable of key properties. Nothing is stored, so the string getters return
 * null and both pattern checks return false.
 */
package calrolix.management;

import java.util.Hashtable;

public class ObjectName {
    public ObjectName(String name)throws MalformedObjectNameException{}
    public ObjectName(String domain, Hashtable properties){}
    public String getCanonicalKeyPropertyListString(){return null;}
    public String getCanonicalName(){return null;}
    public String getDomain(){return null;}
    public Hashtable getKeyPropertyList(){return null;}
    public String getKeyPropertyListString(){return null;}
    public boolean isPattern(){return false;}
    public boolean isPropertyPattern(){return false;}
}
