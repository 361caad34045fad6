/*
 * Runs findEntry on the calling thread, then on the main thread either opens EntryDetailActivity
 * for the stored entry or hands the raw URL to the fragment's openUrl.
 */
package lookups;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.entry.ui.EntryDetailFragment;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import model.EntryRecord;

/**
 * Looks a link of the article up among the stored entries off the main thread: a stored entry
 * opens in its own article screen, any other link goes to openUrl.
 */
public final class LinkLookupTask implements Runnable {
    public final EntryDetailFragment.LinkOpener opener;
    public final EntryDetailFragment fragment;

    public LinkLookupTask(EntryDetailFragment.LinkOpener opener, EntryDetailFragment fragment) {
        this.opener = opener;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        EntryRecord entry = opener.findEntry();
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity to post to, so the result is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Checked again on the main thread because the fragment can be removed between posting
            // and running.
            if (!fragment.isAdded()) {
                return;
            }
            if (entry == null) {
                fragment.openUrl(opener.url);
                return;
            }
            // The entry's id, title, thumbnail and URL travel in a nested bundle under i_bundle;
            // is_single_layout is always true for a link opened this way.
            Bundle bundle = new Bundle();
            bundle.putInt("entry_id", entry.id);
            bundle.putString("title", entry.title);
            bundle.putString("thumb_url", entry.thumbUrl);
            bundle.putString("b_url", entry.url);
            Intent intent = new Intent(activity, EntryDetailActivity.class);
            intent.putExtra("is_single_layout", true);
            intent.putExtra("is_go_home", fragment.isGoHome);
            intent.putExtra("i_bundle", bundle);
            fragment.startActivity(intent);
        });
    }
}
