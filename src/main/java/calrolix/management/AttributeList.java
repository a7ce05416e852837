/*
 * Attribute list whose add keeps nothing, get returns null and size returns 0.
 */
package calrolix.management;

public class AttributeList {
    public void add(Attribute attribute) {
    }

    public Attribute get(int index) {
        return null;
    }

    public int size() {
        return 0;
    }
}
