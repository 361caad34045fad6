package app.event;

/** Marker interface parameterized by a value type. */
public interface Marker<T> {}
