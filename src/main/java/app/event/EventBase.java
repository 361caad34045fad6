package app.event;

/**
 * Base of {@link Event}: the three values an event is compared by.
 */
public abstract class EventBase<T> {
    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract Priority getPriority();
}
