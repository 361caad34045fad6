/*
 * Runnable that reloads one entry by id from the app database and, if it is found, replaces the
 * activity's entry bundle with a fresh one. Category and feed fields are copied from the old
 * bundle, while entry fields come from the database row. Nothing changes when the entry or the old
 * bundle is missing.
 */
package app.ui.listeners;

import android.os.Bundle;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

import model.EntryRecord;

public final class EntryBundleLoader implements Runnable {

    public final EntryDetailsActivity activity;

    public final int entryId;

    @Override // java.lang.Runnable
    public final void run() {
        try {
            EntryRecord entry = ((AppDatabase) ((MyApplication) activity.getApplicationContext()).getAppComponent().database).entryDao().getEntryById(entryId);
            if (entry != null) {
                if (activity.entryBundle != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_category", activity.entryBundle.getBoolean("is_category"));
                    bundle.putInt("cat_id", activity.entryBundle.getInt("cat_id"));
                    // Missing titles default to empty strings, while missing ints read as 0 from
                    // Bundle.getInt.
                    bundle.putString("cat_title", activity.entryBundle.getString("cat_title", ""));
                    bundle.putInt("feed_id", activity.entryBundle.getInt("feed_id"));
                    bundle.putString("feed_title", activity.entryBundle.getString("feed_title", ""));
                    bundle.putInt("entry_id", entry.id);
                    bundle.putString("post_id", entry.postId);
                    bundle.putString("title", entry.title);
                    bundle.putString("thumb_url", entry.thumbUrl);
                    bundle.putString("b_url", entry.url);
                    activity.entryBundle = bundle;
                }
            }
        } catch (Exception unused) {
        }
    }

    public EntryBundleLoader(EntryDetailsActivity activity, int entryId) {
        this.activity = activity;
        this.entryId = entryId;
    }
}
