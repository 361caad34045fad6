/*
 * Exercises the entry, search and video DAOs against a fresh in-memory Room database built before
 * each test. setUp adds two feeds in categories 10 and 20 and four entries, two of them identical
 * rows for u1. This lets the tests see how duplicates are counted, listed and trimmed. Paged
 * factories are read by creating their LimitOffsetDataSource and loading the first 20 rows into a
 * list of urls.
 */
package feed.reader.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.paging.DataSource;
import androidx.room.Room;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.AppComponent;
import media.VideoItem;
import model.EntryInfo;
import model.EntryRecord;
import model.EntrySearchEntry;
import model.Feed;

/** The DAO queries the screens and sync jobs rest on, on rows inserted here. */
@RunWith(RobolectricTestRunner.class)
public class DaoQueriesTest {
    private AppDatabase db;

    @Before
    public void setUp() {
        // The in-memory database keeps nothing between tests. Main-thread queries are allowed
        // because every DAO call here runs on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        db.feedDao().insertFeeds(Arrays.asList(feed(1, 10), feed(2, 20)));
        // u1 appears twice in feed 1 (home, time 100). u3 is in feed 2 (bookmarked, not home, time
        // 300). u4 is in feed 2 (home, time 200). All are unread.
        ArrayList<EntryRecord> entries = new ArrayList<>(Arrays.asList(
                entry(1, "u1", 100, 1, 0, "Copa do Mundo", "futebol no domingo"),
                entry(1, "u1", 100, 1, 0, "Copa do Mundo", "futebol no domingo"),
                entry(2, "u3", 300, 0, 1, "Eleições", "votação"),
                entry(2, "u4", 200, 1, 0, "Chuva", "tempo")));
        db.entryDao().insertEntryList(entries);
    }

    private static Feed feed(int id, int categoryId) {
        Feed feed = new Feed();
        feed.id = id;
        feed.categoryId = categoryId;
        return feed;
    }

    /**
     * date is "d" plus the millis, so the entry at 200 gets "d200". countEntriesByFeedTitleAndDate
     * matches on that value.
     */
    private static EntryRecord entry(int feedId, String url, long millis, int home, int bookmarked, String title, String content) {
        EntryRecord entry = new EntryRecord();
        entry.feedId = feedId;
        entry.url = url;
        entry.dateMillis = millis;
        entry.date = "d" + millis;
        entry.isShowInHome = home;
        entry.isBookmarked = bookmarked;
        entry.isUnread = 1;
        entry.title = title;
        entry.content = content;
        return entry;
    }

    private static List<String> urls(DataSource.Factory<Integer, ? extends EntryInfo> factory) {
        List<String> urls = new ArrayList<>();
        // The cast requires the factory to create a LimitOffsetDataSource. A range of 20 covers
        // every row the tests insert.
        for (EntryInfo entry : ((LimitOffsetDataSource<? extends EntryInfo>) factory.create()).loadRange(0, 20)) {
            urls.add(entry.url);
        }
        return urls;
    }

    @Test
    public void pagedListsShowHomeCategoryFeedAndBookmarks() {
        // Home lists only isShowInHome entries, newest first, with u1's two rows shown once: u4
        // (200) then u1 (100). u3 is left out because its home flag is 0.
        assertEquals(List.of("u4", "u1"), urls(db.entryDao().getEntriesFactory()));
        // Category 10 holds only feed 1, so only u1 appears.
        assertEquals(List.of("u1"), urls(db.entryDao().getCategoryEntriesFactory(10)));
        // A feed's list ignores the home flag: u3 (300) before u4 (200).
        assertEquals(List.of("u3", "u4"), urls(db.entryDao().getEntriesPagingFactory(2)));
        assertEquals(List.of("u3"), urls(db.entryDao().getBookmarkedEntriesFactory()));
        // Bookmarking by url adds u4. The bookmarked list stays newest first, giving u3, u4.
        db.entryDao().setEntriesBookmarked(List.of("u4"), 1);
        assertEquals(List.of("u3", "u4"), urls(db.entryDao().getBookmarkedEntriesFactory()));
    }

    @Test
    public void duplicateCountsAndLookups() {
        // The count sees both duplicate u1 rows. The same url under feed 2 gives 0.
        assertEquals(2, db.entryDao().countEntriesByFeedAndUrl(1, "u1"));
        assertEquals(0, db.entryDao().countEntriesByFeedAndUrl(2, "u1"));
        assertEquals(1, db.entryDao().countEntriesByFeedTitleAndDate(2, "Chuva", "d200"));
        EntryRecord found = db.entryDao().getEntryByFeedAndUrl(2, "u4");
        assertEquals("Chuva", found.title);
        assertEquals(found.id, db.entryDao().getEntryIdByUrl("u4"));
        // An unknown url yields 0, not an exception.
        assertEquals(0, db.entryDao().getEntryIdByUrl("none"));
    }

    @Test
    public void trimmingDeletesTheOldestBeyondTheLimit() {
        ArrayList<Integer> ids = db.entryDao().getAllEntryIds();
        // Four rows but three ids, because the ids are one per url.
        assertEquals(3, ids.size());
        // One id per url, newest first: u3, u4, u1 (its two rows count once).
        db.entryDao().deleteEntriesWithIds(new ArrayList<>(ids.subList(1, 2)));
        assertEquals(List.of("u3"), urls(db.entryDao().getEntriesPagingFactory(2)));
        assertEquals(2, db.entryDao().getAllEntryIds().size());
        assertNull(db.entryDao().getEntryByUrl("u4"));
    }

    @Test
    public void openedEntryIsMarkedReadAndFullTextSearchFindsIt() {
        AppComponent component = new AppComponent(db);
        // The search for "futebol" matches u1's content. Only one result is expected although u1
        // has two rows.
        ArrayList<EntryRecord> found = db.entryDao().getEntriesBySearch("futebol");
        assertEquals(1, found.size());
        // markRead works by url, so both u1 rows become read and u1 is listed twice.
        component.markRead(List.of(component.getEntryUrl(found.get(0).id)));
        assertEquals(List.of("u1", "u1"), db.entryDao().getReadEntryUrls());
    }

    @Test
    public void searchRowsAreStoredCountedAndMarkedRead() {
        EntrySearchEntry row = new EntrySearchEntry();
        row.feedId = 1;
        row.url = "s1";
        row.isUnread = 1;
        // The same object inserted twice yields two rows: counted as 2, but listed once by url.
        db.searchDao().insertEntryList(new ArrayList<>(List.of(row, row)));
        assertEquals(2, db.searchDao().countEntriesByFeedAndUrl(1, "s1"));
        assertEquals(List.of("s1"), urls(db.searchDao().getEntriesFactory()));
        // Marking by url sets isUnread to 0 on the stored row.
        new AppComponent(db).markSearchResultsRead(List.of("s1"));
        assertEquals(0, db.searchDao().getEntryByUrl("s1").isUnread);
        db.searchDao().deleteEntryByUrl("s1");
        assertNull(db.searchDao().getEntryByUrl("s1"));
    }

    @Test
    public void videosAreCountedUpdatedAndPagedByKind() {
        VideoItem video = new VideoItem();
        video.kindIndex = 3;
        video.videoId = "v1";
        db.youtubeVideoDao().insertAll(List.of(video));
        VideoItem stored = db.youtubeVideoDao().get(3, "v1");
        stored.title = "novo";
        // Updating the fetched row changes its title without adding a row, so the count for kind 3
        // and v1 stays 1.
        db.youtubeVideoDao().updateAll(List.of(stored));
        assertEquals(1, db.youtubeVideoDao().count(3, "v1"));
        assertEquals("novo", ((LimitOffsetDataSource<VideoItem>) db.youtubeVideoDao().videosByKind(3).create()).loadRange(0, 5).get(0).title);
        // Kind 3 holds the only video, so deleting it empties the table.
        db.youtubeVideoDao().deleteByKind(3);
        assertEquals(0, db.youtubeVideoDao().getAll().size());
    }
}
