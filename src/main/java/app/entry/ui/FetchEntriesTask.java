/*
 * Background step of loading related entries: it asks the loader for them and, while the fragment
 * is added and its activity is not destroyed, posts ApplyEntriesTask to the UI thread to show
 * them. Any exception, including one from a fragment with no activity, ends the task silently.
 */
package app.entry.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import model.EntryRecord;

public final class FetchEntriesTask implements Runnable {

  public final EntryDetailFragment.RelatedEntriesLoader loader;
  public final EntryDetailFragment fragment;

  public FetchEntriesTask(
      EntryDetailFragment.RelatedEntriesLoader loader,
      EntryDetailFragment fragment) {

    this.loader = loader;
    this.fragment = fragment;
  }

  @Override
  public void run() {
    try {
      List<EntryRecord> newEntries =
          loader.loadRelated();

      // requireActivity throws when the fragment has no activity, and the catch below handles
      // that.
      FragmentActivity activity = fragment.requireActivity();
      if (activity != null
          && !activity.isDestroyed()
          && fragment.isAdded()) {
        activity.runOnUiThread(
            new ApplyEntriesTask(loader, newEntries)
        );
      }
    } catch (Exception e) {
      // ignored
    }
  }
}
