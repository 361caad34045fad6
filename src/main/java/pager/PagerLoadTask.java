package pager;

import androidx.fragment.app.FragmentActivity;

import app.entry.ui.EntryPagerFragment;

/**
 * Loads the ids of the list the pager shows off the main thread, then gives them to the pager's
 * adapter and turns to the page of the entry that was opened.
 */
public final class PagerLoadTask implements Runnable {
    public final EntryPagerFragment.PageIdsLoader loader;
    public final EntryPagerFragment fragment;

    public PagerLoadTask(EntryPagerFragment.PageIdsLoader loader, EntryPagerFragment fragment) {
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final int[] ids = loader.loadEntryIds();
        FragmentActivity activity = fragment.getActivity();
        if (ids == null || activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (!fragment.isAdded() || fragment.pager == null) {
                return;
            }
            int selected = 0;
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == fragment.entryId) {
                    selected = i;
                    break;
                }
            }
            fragment.pagerAdapter.entryIds = ids;
            fragment.pager.setAdapter(fragment.pagerAdapter);
            fragment.pager.setCurrentItem(selected, false);
        });
    }
}
