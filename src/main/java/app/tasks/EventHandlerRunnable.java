package app.tasks;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

/**
 * Runs one action chosen by kind.
 */
public final class TableNotifyRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object tables;

    @Override
    public final void run() {
        switch (kind) {
            default:
                {
                    // The entry's key is the handler; its value is not used here.
                    Map.Entry handlerEntry = (Map.Entry) owner;
                    Event event = (Event) tables;
                    ((EventHandler) handlerEntry.getKey()).handle(event);
                    return;
                }
        }
    }

    public TableNotifyRunnable(final Object owner, final int kind, final Object tables) {
        this.kind = kind;
        this.owner = owner;
        this.tables = tables;
    }
}
