package app.reflect;

public final class ReflectionHolder {

    public static final yc.b_2[] emptyClassArray;

    public static final FeedRefreshObserver factory;

    static {
        FeedRefreshObserver feedRefreshObserver;
        try {
            // Uses the full reflection factory when it loads. Any listed failure falls back to a
            // plain FeedRefreshObserver, so factory is never null.
            feedRefreshObserver = (FeedRefreshObserver) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
            feedRefreshObserver = null;
        }
        if (feedRefreshObserver == null) {
            feedRefreshObserver = new FeedRefreshObserver();
        }
        factory = feedRefreshObserver;
        emptyClassArray = new yc.b_2[0];
    }
}
