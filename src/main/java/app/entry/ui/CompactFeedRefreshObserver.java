/*
 * Drives the feed list fragment's swipe spinner from the first WorkInfo of a feed's refresh work.
 * While that work is unfinished, the spinner is turned on 150 ms later. Once it finishes, the feed
 * is marked refreshed in Prefs and DeferredUiTask kind 3 turns the spinner off 250 ms later.
 */
package app.entry.ui;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.Prefs;

import java.util.List;

import app.ui.DeferredUiTask;

public final class CompactFeedRefreshObserver implements Observer<List<WorkInfo>> {
    public final CompactEntryListFragment fragment;
    public final int feedId;

    public CompactFeedRefreshObserver(CompactEntryListFragment fragment, int feedId) {
        this.fragment = fragment;
        this.feedId = feedId;
    }

    @Override
    public final void onChanged(List<WorkInfo> states) {
        if (states == null || states.isEmpty()) {
            return;
        }

        WorkInfo refreshState = states.get(0);
        if (!refreshState.getState().isFinished()) {
            SwipeRefreshLayout refreshLayout = fragment.swipeRefresh;
            // Skipping a spinner that is already refreshing stops each unfinished update from
            // posting another turn-on task.
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                refreshLayout.postOnAnimationDelayed(() -> refreshLayout.setRefreshing(true), 150);
            }
        } else {
            // Succeeded, failed and cancelled work all count as finished, so each marks the feed
            // refreshed.
            Prefs.setFeedRefreshed(fragment.requireContext(), feedId, true);
            View view = fragment.swipeRefresh;
            if (view != null) {
                view.postOnAnimationDelayed(new DeferredUiTask(3, fragment), 250);
            }
        }
    }
}
