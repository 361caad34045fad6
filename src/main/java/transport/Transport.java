package transport;

/** Sends events of one type, as built by app.event.EventFactory. */
public interface Transport<T> {
}
