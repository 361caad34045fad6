package app.event;

/** Turns a value of type T into the form U that a {@link transport.Transport} sends. */
public interface Transformer<T, U> {
}
