/*
 * Marks one entry as read from a background thread. It looks up the entry's URL by id through the
 * application's AppComponent and passes it as a one-item list to both the read marker and the
 * search-results read marker.
 */
package app.entry.ui;

import androidx.fragment.app.Fragment;

import feed.reader.app.MyApplication;

import java.util.Collections;
import java.util.List;

import data.AppComponent;

public final class MarkEntryReadTask implements Runnable {
    public final int entryId;
    public final Fragment fragment;

    public MarkEntryReadTask(Fragment fragment, int entryId) {
        this.fragment = fragment;
        this.entryId = entryId;
    }

    @Override
    public final void run() {
        // Any failure, including a fragment no longer attached, is swallowed.
        try {
            AppComponent appComponent = ((MyApplication) fragment.requireActivity().getApplicationContext()).getAppComponent();
            List entriesList = Collections.singletonList(appComponent.getEntryUrl(entryId));
            appComponent.markRead(entriesList);
            appComponent.markSearchResultsRead(entriesList);
        } catch (Exception ignored) {
        }
    }
}
