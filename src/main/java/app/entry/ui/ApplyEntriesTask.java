/*
 * Runs on the UI thread to hand a newly loaded list of related entries to the detail fragment's
 * adapter. It reaches the fragment through the loader's fragmentRef and changes the adapter only
 * while the fragment is still added and attached.
 */
package app.entry.ui;

import android.annotation.SuppressLint;

import java.util.List;

public final class ApplyEntriesTask implements Runnable {

  public final EntryDetailFragment.RelatedEntriesLoader loader;
  public final List entries;

  public ApplyEntriesTask(
      EntryDetailFragment.RelatedEntriesLoader loader,
      List entries) {

    this.loader = loader;
    this.entries = entries;
  }

  @SuppressLint("NotifyDataSetChanged")
  @Override
  public void run() {
    // A null or empty result leaves the adapter's current list untouched.
    if (entries == null || entries.isEmpty()) {
      return;
    }

    try {
      EntryDetailFragment detailFragment = loader.fragmentRef.get();
      if (detailFragment != null
          && detailFragment.isAdded()
          && !detailFragment.isDetached()) {

        // The previous list object is emptied in place before the new list is assigned.
        if (detailFragment.mAdapter
            .entries != null) {
          detailFragment.mAdapter
              .entries.clear();
          detailFragment.mAdapter
              .entries = null;
        }

        detailFragment.mAdapter.entries = entries;
        // A full data-set change is signalled because the whole list is swapped at once.
        detailFragment.mAdapter.notifyDataSetChanged();
      }
    } catch (Exception e) {
      // ignored
    }
  }
}
