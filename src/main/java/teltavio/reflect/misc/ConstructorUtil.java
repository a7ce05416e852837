/*
 * Looks up public constructors by reflection, calling ReflectUtil.checkPackageAccess on the class
 * before each lookup; the private constructor keeps the class from being instantiated.
 */
package teltavio.reflect.misc;

import java.lang.reflect.Constructor;

public final class ConstructorUtil {

    /**
     * Throws NoSuchMethodException when no public constructor matches args.
     */
    public static Constructor getConstructor(Class cls, Class[] args) throws NoSuchMethodException {
        ReflectUtil.checkPackageAccess(cls);
        return cls.getConstructor(args);
    }

    public static Constructor[] getConstructors(Class cls) {
        ReflectUtil.checkPackageAccess(cls);
        return cls.getConstructors();
    }

    private ConstructorUtil() {
    }
}
