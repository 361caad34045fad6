package app.entry.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import java.util.List;

import app.ads.Prefs;
import refresh.RefreshTask;
import tasks.ScrollToTopTask;
import work.WorkStatus;

public final class RefreshObserver implements Observer<List<WorkStatus>> {
    public final int kind;
    public final Fragment fragment;
    public final int itemId;

    public RefreshObserver(Fragment fragment, int itemId, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public final void onChanged(List<WorkStatus> workInfoList) {

        switch (kind) {
            case 0: {

                EntryListFragment2 entryListFragment = (EntryListFragment2) fragment;

                List<WorkStatus> workInfos = workInfoList;
                if (workInfos == null || workInfos.isEmpty()) {
                    return;
                }

                WorkStatus workInfo = workInfos.get(0);
                if (workInfo.state.isFinished()) {
                    Prefs.setCategoryRefreshed(entryListFragment.e0(), itemId, true);
                    if (entryListFragment.swipeRefresh != null) {
                        entryListFragment.swipeRefresh.postOnAnimationDelayed(new ScrollToTopTask(3, entryListFragment), 250);
                    }
                } else {
                    if (entryListFragment.swipeRefresh != null && !entryListFragment.swipeRefresh.c) {
                        entryListFragment.swipeRefresh.postOnAnimationDelayed(new RefreshTask(3, entryListFragment), 150);
                    }
                }
                return;
            }
            default: {
                EntryGridFragment fragment = (EntryGridFragment) this.fragment;
                List<WorkStatus> workInfos = workInfoList;
                if (workInfos == null || workInfos.isEmpty()) {
                    return;
                }
                WorkStatus workInfo = workInfos.get(0);
                if (workInfo.state.isFinished()) {
                    Prefs.setFeedRefreshed(fragment.g0(), itemId, true);
                    if (fragment.swipeRefresh != null) {
                        fragment.swipeRefresh.postOnAnimationDelayed(new ScrollToTopTask(4, fragment), 250);
                    }
                } else {
                    if (fragment.swipeRefresh != null && !fragment.swipeRefresh.c) {
                        fragment.swipeRefresh.postOnAnimationDelayed(new RefreshTask(4, fragment), 150);
                    }
                }
            }
        }
    }
}
