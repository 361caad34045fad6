package app.event;

/** Priority an {@link Event} is sent with. */
public enum Priority {
    DEFAULT
}
