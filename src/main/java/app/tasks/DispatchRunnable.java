/*
 * Runnable that either clears MainActivity's backPressedOnce flag (kind 3) or, for any other kind,
 * stops the refresh spinner of an EntryListFragment's SwipeRefreshLayout.
 */
package app.tasks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.entry.ui.EntryListFragment;

import feed.reader.app.ui.activities.MainActivity;

public final class DispatchRunnable implements Runnable {
    /**
     * Must match target's type: 3 needs a MainActivity, any other value an EntryListFragment.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ((MainActivity) target).backPressedOnce = false;
                return;
            default:
                {
                    SwipeRefreshLayout layout = ((EntryListFragment) target).swipeRefresh;
                    // swipeRefresh may be null; then run does nothing.
                    if (layout != null) {
                        layout.setRefreshing(false);
                    }
                    return;
                }
        }
    }

    public DispatchRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}
