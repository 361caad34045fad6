package app.entry.ui;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.Prefs;

import java.util.List;

public final class ListObserver implements androidx.lifecycle.u_2 {

    public final EntryGridFragment fragment;
    public final int feedId;

    public ListObserver(EntryGridFragment fragment, int i) {
        this.fragment = fragment;
        this.feedId = i;
    }

    @Override
    public final void f(Object o) {
        List statuses = (List) o;
        EntryGridFragment gridFragment = fragment;
        if (statuses != null && !statuses.isEmpty()) {
            if (!((p2.m_2) statuses.get(0)).b.a()) {
                SwipeRefreshLayout layout = gridFragment.swipeRefreshLayout;
                if (layout != null && !layout.c) {
                    layout.postOnAnimationDelayed(new ua.a_2(4, gridFragment), 150L);
                }
            } else {
                Prefs.setFeedRefreshed(gridFragment.e0(), feedId, true);
                View view = gridFragment.swipeRefreshLayout;
                if (view != null) {
                    view.postOnAnimationDelayed(new x6.a_2(4, gridFragment), 250L);
                }
            }
        }
    }
}
