package app.reflect;

import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public final class ReflectionHolder {

    public static final KClass[] emptyClassArray;

    public static final ReflectionFactory factory;

    static {
        ReflectionFactory reflectionFactory;
        try {
            // Uses the full reflection factory when it loads. Any listed failure falls back to a
            // plain ReflectionFactory, so factory is never null.
            reflectionFactory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
            reflectionFactory = null;
        }
        if (reflectionFactory == null) {
            reflectionFactory = new ReflectionFactory();
        }
        factory = reflectionFactory;
        emptyClassArray = new KClass[0];
    }
}
