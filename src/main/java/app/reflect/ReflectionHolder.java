package app.reflect;

import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public final class ReflectionHolder {

    public static final KClass[] emptyClassArray;

    public static final ReflectionFactory factory;

    static {
        ReflectionFactory feedRefreshObserver;
        try {
            // Uses the full reflection factory when it loads. Any listed failure falls back to a
            // plain ReflectionFactory, so factory is never null.
            feedRefreshObserver = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
            feedRefreshObserver = null;
        }
        if (feedRefreshObserver == null) {
            feedRefreshObserver = new ReflectionFactory();
        }
        factory = feedRefreshObserver;
        emptyClassArray = new KClass[0];
    }
}
