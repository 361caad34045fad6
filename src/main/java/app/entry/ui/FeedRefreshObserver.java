package app.entry.ui;

import android.view.View;

import androidx.appcompat.widget.x1;
import androidx.lifecycle.Observer;

import java.util.List;

import app.ads.Prefs;
import swipe.SwipeRefreshTask;
import work.WorkStatus;

public final class FeedRefreshObserver implements Observer<List<WorkStatus>> {
    public final int feedId;
    public final EntryListFragment fragment;

    public FeedRefreshObserver(EntryListFragment fragment, int feedId) {
        this.fragment = fragment;
        this.feedId = feedId;
    }

    @Override
    public final void onChanged(List<WorkStatus> workInfoList) {
        if (workInfoList == null || workInfoList.isEmpty()) return;
        WorkStatus workInfo = workInfoList.get(0);
        if (workInfo.state.isFinished()) {
            Prefs.setFeedRefreshed(fragment.g0(), feedId, true);
            View swipeRef = fragment.swipeRefresh;
            if (swipeRef != null) swipeRef.postOnAnimationDelayed(new SwipeRefreshTask(4, fragment), 250);
        } else {
            if (fragment.swipeRefresh != null && !fragment.swipeRefresh.c) {
                fragment.swipeRefresh.postOnAnimationDelayed(new x1(4, fragment), 150);
            }
        }
    }
}
