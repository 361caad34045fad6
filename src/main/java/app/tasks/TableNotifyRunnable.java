package app.tasks;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs one action chosen by kind. The owner and tables arguments are cast differently for each
 * kind.
 */
public final class TableNotifyRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object tables;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    MultiInstanceInvalidationClient client = (MultiInstanceInvalidationClient) owner;
                    String[] tableNames = (String[]) tables;
                    InvalidationTracker tracker = client.invalidationTracker;
                    // Observers receive their own copy of the names, not the caller's array.
                    String[] copy = Arrays.copyOf(tableNames, tableNames.length);
                    // The map is locked for the whole walk, so observers cannot be added or
                    // removed during notification.
                    synchronized (tracker.observerMap) {
                        Iterator<Map.Entry<InvalidationTracker.Observer, InvalidationTracker.ObserverWrapper>> iterator = tracker.observerMap.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<InvalidationTracker.Observer, InvalidationTracker.ObserverWrapper> entry = iterator.next();
                            InvalidationTracker.Observer observer = entry.getKey();
                            InvalidationTracker.ObserverWrapper wrapper = entry.getValue();
                            // Remote observers are skipped so invalidations are not echoed back.
                            if (!(observer instanceof MultiInstanceInvalidationClient.RemoteObserver)) {
                                wrapper.notifyByTableNames(copy);
                            }
                        }
                        return;
                    }
                }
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
