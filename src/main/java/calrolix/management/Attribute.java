/*
 * Holds an attribute name and value; the constructor keeps neither, and both getters return null.
 */
package calrolix.management;

public class Attribute {
    public Attribute(String name, Object value) {

    }

    public String getName() {
        return null;
    }

    public Object getValue() {
        return null;
    }
}
