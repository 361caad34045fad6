/*
 * Checks that resetting app data deletes the first feed's entries, every entry_search,
 * youtube_video and youtube_search row, and two preference flags, while an entry of another feed
 * survives. Rows go in through the raw writable database behind the app's Room database. The reset
 * runs on a separate thread that is joined, and each table is then checked with a single-value
 * query.
 */
package feed.reader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import androidx.preference.PreferenceManager;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ResetAppDataTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final SupportSQLiteDatabase db = app.getAppComponent().database.getOpenHelper().getWritableDatabase();

    /**
     * Reads column 0 of the first row, so the query must return at least one row. It serves both
     * the COUNT(*) checks and the lookup of the deep-link feed's id.
     */
    private int count(String sql) {
        try (Cursor c = db.query(sql)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void clearsTheFirstFeedsEntriesSearchRowsYoutubeRowsAndState() throws Exception {
        // The first feed: the catalogue's deep-link feed.
        int first = count("SELECT id FROM feed WHERE feedUrl = 'https://deeplink.app.example'");
        // A shared column list and values with feedId left as %d. It is filled once with the first
        // feed's id and once with 901.
        String entry = " (feedId, dateMillis, isUnread, isBookmarked, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser) VALUES (%d, 0, 1, 0, 1, 0, 0, 0)";
        db.execSQL("INSERT INTO entries" + String.format(entry, first));
        // 901 is any feed id other than the first. Its entry is the control that must outlive the
        // reset.
        db.execSQL("INSERT INTO entries" + String.format(entry, 901));
        db.execSQL("INSERT INTO entry_search (timeStamp, feedId, dateMillis, isUnread, isBookmarked, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser) VALUES (0, 901, 0, 1, 0, 1, 0, 0, 0)");
        db.execSQL("INSERT INTO youtube_video (kindIndex, videoId, publishedTime, isLive) VALUES (1, 'v', 0, 0)");
        db.execSQL("INSERT INTO youtube_search (videoId, publishedTime, isLive) VALUES ('v', 0, 0)");
        Prefs.setTemporaryHideAd(app, true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_youtube_kinds_updated", true).apply();

        // Room refuses its DAOs on the main thread, so the reset runs on a worker as the app would.
        Thread reset = new Thread(() -> StartActivity.resetAppData(app));
        reset.start();
        // Joining blocks until the reset has finished, so the counts below see its result rather
        // than a partial state.
        reset.join();

        assertEquals(0, count("SELECT COUNT(*) FROM entries WHERE feedId = " + first));
        // Only the first feed's entries are removed. The row for 901 must still count 1.
        assertEquals(1, count("SELECT COUNT(*) FROM entries WHERE feedId = 901"));
        assertEquals(0, count("SELECT COUNT(*) FROM entry_search"));
        assertEquals(0, count("SELECT COUNT(*) FROM youtube_video"));
        assertEquals(0, count("SELECT COUNT(*) FROM youtube_search"));
        assertFalse(Prefs.isTemporaryHideAd(app));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_youtube_kinds_updated", true));
    }
}
