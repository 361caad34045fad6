package app.entry.ui;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

import app.ads.Prefs;

public final class FeedRefreshObserver implements Observer<List<WorkInfo>> {
    public final int feedId;
    public final EntryListFragment fragment;

    public FeedRefreshObserver(EntryListFragment fragment, int feedId) {
        this.fragment = fragment;
        this.feedId = feedId;
    }

    @Override
    public final void onChanged(List<WorkInfo> workInfoList) {
        if (workInfoList == null || workInfoList.isEmpty()) return;
        WorkInfo workInfo = workInfoList.get(0);
        if (workInfo.getState().isFinished()) {
            Prefs.setFeedRefreshed(fragment.requireContext(), feedId, true);
            View swipeRef = fragment.swipeRefresh;
            if (swipeRef != null) swipeRef.postOnAnimationDelayed(() -> fragment.swipeRefresh.setRefreshing(false), 250);
        } else {
            if (fragment.swipeRefresh != null && !fragment.swipeRefresh.isRefreshing()) {
                fragment.swipeRefresh.postOnAnimationDelayed(() -> fragment.swipeRefresh.setRefreshing(true), 150);
            }
        }
    }
}
