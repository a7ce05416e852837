/*
 * Describes one parameter by name, type class name and description; nothing is stored, so the
 * getters return null.
 */
package calrolix.management;

public class MBeanParameterInfo {
    public MBeanParameterInfo(String name, String className, String description){}
    public String getDescription(){return null;}
    public String getName(){return null;}
    public String getType(){return null;}
}
