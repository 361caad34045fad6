package app.entry.ui;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.Prefs;

import java.util.List;

import scrolling.ScrollToTopTask;
import tasks.IndexedTask;
import work.RefreshState;

public final class RefreshObserver2 implements Observer<List<RefreshState>> {
    public final EntryListFragment2 fragment;
    public final int feedId;

    public RefreshObserver2(EntryListFragment2 fragment, int feedId) {
        this.fragment = fragment;
        this.feedId = feedId;
    }

    @Override
    public final void onChanged(List<RefreshState> states) {
        EntryListFragment2 fragment = this.fragment;
        final int INITIAL_POSITION = EntryListFragment2.INITIAL_POSITION;

        if (states == null || states.isEmpty()) {
            return;
        }

        RefreshState refreshState = states.get(0);
        if (!refreshState.status.isDone()) {
            SwipeRefreshLayout refreshLayout = fragment.swipeRefresh;
            if (refreshLayout != null && !refreshLayout.c) {
                refreshLayout.postOnAnimationDelayed(new IndexedTask(3, fragment), 150);
            }
        } else {
            Prefs.setFeedRefreshed(fragment.g0(), feedId, true);
            View view = fragment.swipeRefresh;
            if (view != null) {
                view.postOnAnimationDelayed(new ScrollToTopTask(3, fragment), 250);
            }
        }
    }
}
