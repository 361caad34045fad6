/*
 * Handles refresh work updates for two fragment types chosen by kind. Kind 0 treats the fragment
 * as a CompactEntryListFragment refreshing a category; any other value treats it as an
 * EntryGridFragment refreshing a feed. In both cases only the first WorkInfo counts. Unfinished
 * work shows the spinner after 150 ms, and finished work stores the refreshed flag in Prefs and
 * posts a DeferredUiTask after 250 ms.
 */
package app.entry.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

import app.ads.Prefs;
import app.ui.DeferredUiTask;

public final class RefreshObserver implements Observer<List<WorkInfo>> {
    public final int kind;
    public final Fragment fragment;
    public final int itemId;

    public RefreshObserver(Fragment fragment, int itemId, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public final void onChanged(List<WorkInfo> workInfoList) {

        switch (kind) {
            case 0: {

                // The cast runs before the null check, so a kind that does not match the
                // fragment's class throws even for an empty list.
                CompactEntryListFragment entryListFragment = (CompactEntryListFragment) fragment;

                if (workInfoList == null || workInfoList.isEmpty()) {
                    return;
                }

                WorkInfo workInfo = workInfoList.get(0);
                if (workInfo.getState().isFinished()) {
                    Prefs.setCategoryRefreshed(entryListFragment.requireActivity(), itemId, true);
                    if (entryListFragment.swipeRefresh != null) {
                        // DeferredUiTask gets code 3 here and code 4 in the feed branch.
                        entryListFragment.swipeRefresh.postOnAnimationDelayed(new DeferredUiTask(3, entryListFragment), 250);
                    }
                } else {
                    if (entryListFragment.swipeRefresh != null && !entryListFragment.swipeRefresh.isRefreshing()) {
                        entryListFragment.swipeRefresh.postOnAnimationDelayed(() -> entryListFragment.swipeRefresh.setRefreshing(true), 150);
                    }
                }
                return;
            }
            default: {
                EntryGridFragment fragment = (EntryGridFragment) this.fragment;
                if (workInfoList == null || workInfoList.isEmpty()) {
                    return;
                }
                WorkInfo workInfo = workInfoList.get(0);
                if (workInfo.getState().isFinished()) {
                    // Any finished state, including failure or cancellation, marks the feed
                    // refreshed.
                    Prefs.setFeedRefreshed(fragment.requireContext(), itemId, true);
                    if (fragment.swipeRefresh != null) {
                        fragment.swipeRefresh.postOnAnimationDelayed(new DeferredUiTask(4, fragment), 250);
                    }
                } else {
                    if (fragment.swipeRefresh != null && !fragment.swipeRefresh.isRefreshing()) {
                        fragment.swipeRefresh.postOnAnimationDelayed(() -> fragment.swipeRefresh.setRefreshing(true), 150);
                    }
                }
            }
        }
    }
}
