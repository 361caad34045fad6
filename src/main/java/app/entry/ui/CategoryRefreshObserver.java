package app.entry.ui;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

import app.ads.Prefs;

public final class CategoryRefreshObserver implements Observer<List<WorkInfo>> {
    public final int catId;
    public final EntryListFragment fragment;

    public CategoryRefreshObserver(EntryListFragment fragment, int catId) {
        this.fragment = fragment;
        this.catId = catId;
    }

    @Override
    public final void onChanged(List<WorkInfo> workInfoList) {
        if (workInfoList == null || workInfoList.isEmpty()) return;
        WorkInfo workInfo = workInfoList.get(0);
        if (workInfo.getState().isFinished()) {
            Prefs.setCategoryRefreshed(fragment.requireActivity(), catId, true);
            View swipeRef = fragment.swipeRefresh;
            if (swipeRef != null) swipeRef.postOnAnimationDelayed(() -> fragment.swipeRefresh.setRefreshing(false), 250);
        } else {
            if (fragment.swipeRefresh != null && !fragment.swipeRefresh.isRefreshing()) {
                fragment.swipeRefresh.postOnAnimationDelayed(() -> fragment.swipeRefresh.setRefreshing(true), 150);
            }
        }
    }
}
