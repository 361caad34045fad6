/*
 * Does the same for a category in the grid fragment. While the first WorkInfo is unfinished, the
 * swipe spinner is turned on after 150 ms. Once it finishes, the category is marked refreshed in
 * Prefs and DeferredUiTask kind 4 stops the spinner after 250 ms.
 */
package app.entry.ui;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import app.ads.Prefs;

import java.util.List;

import app.ui.DeferredUiTask;

public final class GridCategoryRefreshObserver implements Observer<List<WorkInfo>> {

    public final EntryGridFragment fragment;
    public final int catId;

    public GridCategoryRefreshObserver(EntryGridFragment fragment, int catId) {
        this.fragment = fragment;
        this.catId = catId;
    }

    @Override
    public final void onChanged(List<WorkInfo> statuses) {
        // A null or empty list means no work is queued yet, so nothing changes.
        if (statuses != null && !statuses.isEmpty()) {
            if (!statuses.get(0).getState().isFinished()) {
                SwipeRefreshLayout layout = fragment.swipeRefresh;
                if (layout != null && !layout.isRefreshing()) {
                    layout.postOnAnimationDelayed(() -> layout.setRefreshing(true), 150L);
                }
            } else {
                Prefs.setCategoryRefreshed(fragment.requireActivity(), catId, true);
                View view = fragment.swipeRefresh;
                if (view != null) {
                    // Kind 4 is DeferredUiTask's grid case, which casts its target to
                    // EntryGridFragment, so the kind and the fragment must match.
                    view.postOnAnimationDelayed(new DeferredUiTask(4, fragment), 250L);
                }
            }
        }
    }
}
