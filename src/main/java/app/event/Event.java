/*
 * Holds an immutable event: a required payload, a priority and a code that is always null. It
 * compares and hashes through the three `EventBase` getters, so it can equal any `EventBase` whose
 * getters return the same values. The constructor rejects a null payload, but it accepts any
 * priority.
 */
package app.event;

/**
 * {@link EventBase} that holds a payload and a priority; its code is always null.
 */
public final class Event<T> extends EventBase<T> {

    public final T payload;
    public final Priority priority;
    /**
     * Because this stays null, equals only matches an `EventBase` whose `getCode()` also returns
     * null.
     */
    public final Integer code = null;

    public Event(T payload, Priority priority) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The check accepts any `EventBase` subclass, not just `Event`, and reads the other side
        // only through its getters.
        if (o instanceof EventBase) {
            EventBase<?> that = (EventBase<?>) o;
            return ((this.code == null) ? (that.getCode() == null)
                    : this.code.equals(that.getCode()))
                    && this.payload.equals(that.getPayload())
                    && this.priority.equals(that.getPriority());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds code, payload and priority in a fixed order, multiplying by 1000003 before each
        // XOR. With a null code the first step is 1 * 1000003 ^ 0 = 1000003.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (code == null) ? 0 : code.hashCode();
        h$ *= 1000003;
        h$ ^= payload.hashCode();
        h$ *= 1000003;
        h$ ^= priority.hashCode();
        return h$;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "Event{"
                + "code=" + code + ", "
                + "payload=" + payload + ", "
                + "priority=" + priority
                + "}";
    }

}
