/*
 * Runnable that delivers one Firebase Event to the EventHandler held as the key of a Map.Entry;
 * kind is stored, but every value takes the same branch.
 */
package app.tasks;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

/**
 * Runs one action chosen by kind.
 */
public final class EventHandlerRunnable implements Runnable {
    public final int kind;
    /**
     * Only getKey is used; the entry's value is ignored here.
     */
    public final Object handlerEntry;
    public final Object event;

    @Override
    public final void run() {
        switch (kind) {
            default:
                {
                    Map.Entry entry = (Map.Entry) handlerEntry;
                    ((EventHandler) entry.getKey()).handle((Event) event);
                    return;
                }
        }
    }

    /**
     * Arguments come in the order entry, kind, event, which differs from the field order.
     */
    public EventHandlerRunnable(final Object handlerEntry, final int kind, final Object event) {
        this.kind = kind;
        this.handlerEntry = handlerEntry;
        this.event = event;
    }
}
