package app.entry.ui;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import app.ads.Prefs;

import java.util.List;

import app.ui.DeferredUiTask;

public final class ListObserver implements Observer<Object> {

    public final EntryGridFragment fragment;
    public final int feedId;

    public ListObserver(EntryGridFragment fragment, int i) {
        this.fragment = fragment;
        this.feedId = i;
    }

    @Override
    public final void onChanged(Object o) {
        List statuses = (List) o;
        EntryGridFragment gridFragment = fragment;
        if (statuses != null && !statuses.isEmpty()) {
            if (!((WorkInfo) statuses.get(0)).getState().isFinished()) {
                SwipeRefreshLayout layout = gridFragment.swipeRefresh;
                if (layout != null && !layout.isRefreshing()) {
                    layout.postOnAnimationDelayed(() -> layout.setRefreshing(true), 150L);
                }
            } else {
                Prefs.setCategoryRefreshed(gridFragment.requireActivity(), feedId, true);
                View view = gridFragment.swipeRefresh;
                if (view != null) {
                    view.postOnAnimationDelayed(new DeferredUiTask(4, gridFragment), 250L);
                }
            }
        }
    }
}
