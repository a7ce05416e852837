/*
 * Describes one attribute by name, type, description and readable, writable and is-getter flags;
 * the constructor stores none of them, so the getters return null or false.
 */
package calrolix.management;

public class MBeanAttributeInfo {
    public MBeanAttributeInfo(String name, String type, String description, boolean isReadable, boolean isWritable, boolean isIs){}
    public String getDescription(){return null;}
    public String getName(){return null;}
    public String getType(){return null;}
    public boolean isIs(){return false;}
    public boolean isReadable(){return false;}
    public boolean isWritable(){return false;}
}
