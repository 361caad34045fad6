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
    if (entries == null || entries.isEmpty()) {
      return;
    }

    try {
      EntryDetailFragment detailFragment = loader.fragmentRef.get();
      if (detailFragment != null
          && detailFragment.G()
          && !detailFragment.l) {

        if (detailFragment.relatedAdapter
            .entries != null) {
          detailFragment.relatedAdapter
              .entries.clear();
          detailFragment.relatedAdapter
              .entries = null;
        }

        detailFragment.relatedAdapter.entries = entries;
        detailFragment.relatedAdapter.i();
      }
    } catch (Exception e) {
      // ignored
    }
  }
}
