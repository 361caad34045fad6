package pager;

import androidx.fragment.app.FragmentActivity;

import app.entry.ui.EntryPagerFragment;
import app.ui.listeners.EntryBundleLoader;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

/**
 * Records the page on screen: the activity's subtitle shows "page/count", and its entry bundle
 * (what the share buttons share) is rebuilt for the entry of that page.
 */
public final class PageTracker {
    public final EntryPagerFragment fragment;

    public PageTracker(EntryPagerFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageChanged(int position, int count) {
        FragmentActivity activity = fragment.getActivity();
        if (!(activity instanceof EntryDetailsActivity)) {
            return;
        }
        EntryDetailsActivity detailsActivity = (EntryDetailsActivity) activity;
        detailsActivity.subTitle = (position + 1) + "/" + count;
        if (detailsActivity.actionBar != null) {
            detailsActivity.actionBar.setSubtitle(detailsActivity.subTitle);
        }
        detailsActivity.executors.backgroundExecutor.execute(new EntryBundleLoader(detailsActivity, fragment.entryId));
    }
}
