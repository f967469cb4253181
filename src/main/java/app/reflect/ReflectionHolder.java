/*
 * Holds the process-wide reflection factory, chosen once during class initialization. The full
 * Kotlin reflection implementation is loaded by name when it is on the classpath, and a plain
 * ReflectionFactory is used otherwise.
 */
package app.reflect;

import reflection.KProperty;

public final class ReflectionHolder {
    public static final ReflectionFactory reflectionFactory;

    public static final KProperty[] emptyPropertyArray = new KProperty[0];

    static {
        ReflectionFactory factory = null;
        try {
            Class<?> cls = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
            factory = (ReflectionFactory) cls.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
        }
        // Any caught load, cast or instantiation failure leaves factory null, so this fallback
        // also covers a class that is present but not usable.
        reflectionFactory = factory == null ? new ReflectionFactory() : factory;
    }

}
