package app.tasks;

import android.os.RemoteException;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.entry.ui.EntryListFragment;

import feed.reader.app.ui.activities.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one action chosen by kind; kind decides how target is cast, so both must be passed as a
 * matching pair.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    MultiInstanceInvalidationClient client = (MultiInstanceInvalidationClient) target;
                    try {
                        IMultiInstanceInvalidationService service = client.service;
                        // Does nothing if the service is not bound yet.
                        if (service != null) {
                            client.clientId = service.registerCallback(client.callback, client.name);
                            InvalidationTracker tracker = client.invalidationTracker;
                            InvalidationTracker.Observer observer = client.observer;
                            if (observer == null) {
                                // The observer is a late-initialised property. This call always
                                // throws, so the throw null after it is never reached.
                                Intrinsics.throwUninitializedPropertyAccessException("observer");
                                throw null;
                            }
                            tracker.addObserver(observer);
                        }
                    } catch (RemoteException e) {
                        // On failure the callback is only logged, and the observer is never added
                        // to the tracker.
                        Log.w("ROOM", "Cannot register multi-instance invalidation callback", e);
                    }
                    return;
                }
            case 1:
                {
                    RoomTrackingLiveData liveData = (RoomTrackingLiveData) target;
                    // The compareAndSet makes sure the weak observer is registered at most once,
                    // however often this runs.
                    if (liveData.registeredObserver.compareAndSet(false, true)) {
                        InvalidationTracker tracker = liveData.database.invalidationTracker;
                        InvalidationTracker.Observer observer = liveData.observer;
                        tracker.addObserver(new InvalidationTracker.WeakObserver(tracker, observer));
                    }
                    AtomicBoolean invalid;
                    boolean computed;
                    do {
                        AtomicBoolean computing = liveData.computing;
                        // Only one thread computes at a time. A thread that loses here exits, and
                        // the computing thread's recheck picks up its invalidation.
                        boolean started = computing.compareAndSet(false, true);
                        invalid = liveData.invalid;
                        if (started) {
                            try {
                                Object value = null;
                                computed = false;
                                // Each true-to-false swap recomputes. After three invalidations
                                // only the last of the three values is posted.
                                while (invalid.compareAndSet(true, false)) {
                                    try {
                                        value = liveData.computeFunction.call();
                                        computed = true;
                                    } catch (Exception e) {
                                        throw new RuntimeException("Exception while computing database live data.", e);
                                    }
                                }
                                if (computed) {
                                    liveData.postValue(value);
                                }
                            } finally {
                                computing.set(false);
                            }
                        } else {
                            computed = false;
                        }
                    } while (computed && invalid.get());
                    return;
                }
            case 2:
                ((com.google.android.material.timepicker.d_2) target).i();
                return;
            case 3:
                ((MainActivity) target).backPressedOnce = false;
                return;
            default:
                {
                    SwipeRefreshLayout layout = ((EntryListFragment) target).swipeRefreshLayout;
                    if (layout != null) {
                        layout.setRefreshing(false);
                    }
                    return;
                }
        }
    }

    public DispatchRunnable(final int kind, final Object obj) {
        this.kind = kind;
        this.target = obj;
    }
}
