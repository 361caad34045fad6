package feed.reader.app.service.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.paging.DataSource;
import androidx.preference.PreferenceManager;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.Prefs;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import model.Feed;

/** Refreshing a feed or a category (EvsaToWorker) fills the lists the screens page through. */
@RunWith(RobolectricTestRunner.class)
public class EvsaToWorkerTest {
    private static final String WP = "[{\"id\":7,\"date\":\"2024-05-01T10:00:00\",\"link\":\"http://wp.example.com/p7\","
            + "\"title\":{\"rendered\":\"Post WP\"},\"content\":{\"rendered\":\"<p>texto</p>\"}}]";
    private final MockWebServer server = new MockWebServer();
    private MyApplication app;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        db = app.getAppComponent().database;
        bg(() -> {
            db.feedDao().insertFeeds(Arrays.asList(feed(901, 77, "/rss", 0), feed(902, 77, "/atom", 0),
                    feed(903, 78, "/wp", 1)));
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Feed feed(int id, int categoryId, String path, int isJson) {
        Feed feed = new Feed();
        feed.id = id;
        feed.categoryId = categoryId;
        feed.title = "f" + id;
        feed.feedUrl = server.url(path).toString();
        feed.isJson = isJson;
        feed.isFetch = 1;
        feed.isShowInHome = 1;
        return feed;
    }

    private static <T> T bg(Callable<T> job) throws Exception {
        // Room refuses the main thread, as WorkManager never runs a worker there.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    private static MockResponse body(String path) throws Exception {
        return new MockResponse().setBody(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
    }

    private void refresh(Data input) throws Exception {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        bg(() -> new EvsaToWorker(app, params).doWork());
    }

    private int listed(DataSource.Factory<Integer, ?> factory) throws Exception {
        return bg(() -> ((LimitOffsetDataSource<?>) factory.create()).countItems());
    }

    private int listedFeed(int feedId) throws Exception {
        return listed(db.entryDao().getEntriesPagingFactory(feedId));
    }

    private static Data feedInput(int feedId) {
        return new Data.Builder().putInt("feed_id", feedId).build();
    }

    @Test
    public void feedRefreshFillsItsListFromRssAtomAndWordpress() throws Exception {
        server.enqueue(body("stubs/server/data/rss.xml"));
        server.enqueue(body("stubs/server/data/atom.xml"));
        server.enqueue(new MockResponse().setBody(WP));
        refresh(feedInput(901));
        refresh(feedInput(902));
        refresh(feedInput(903));

        assertEquals(3, listedFeed(901));
        assertEquals(2, listedFeed(902));
        assertEquals(1, listedFeed(903));
        assertTrue(Prefs.isFeedRefreshed(app, 903));
    }

    @Test
    public void rssLinksKeepTheirHttpsScheme() throws Exception {
        server.enqueue(new MockResponse().setBody("<rss><channel><title>T</title><item><title>Seguro</title>"
                + "<link>https://secure.example.com/a</link><description>x</description></item></channel></rss>"));
        refresh(feedInput(901));
        assertNotNull(bg(() -> db.entryDao().getEntryByUrl("https://secure.example.com/a")));
    }

    @Test
    public void categoryRefreshFillsTheCategoryListOnceOnly() throws Exception {
        for (int i = 0; i < 2; i++) {
            server.enqueue(body("stubs/server/data/rss.xml"));
            server.enqueue(body("stubs/server/data/atom.xml"));
            refresh(new Data.Builder().putInt("cat_id", 77).putBoolean("is_category", true).build());
            // the category's other feeds come in on OkHttp's own threads
            for (int wait = 0; wait < 100 && listed(db.entryDao().getCategoryEntriesFactory(77)) < 5; wait++) {
                Thread.sleep(50);
            }
        }
        assertEquals(5, listed(db.entryDao().getCategoryEntriesFactory(77)));
        assertTrue(Prefs.isCategoryRefreshed(app, 77));
    }

    @Test
    public void refreshKeepsItemsStorageLimitNewest() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("items_storage_limit", 2).commit();
        server.enqueue(body("stubs/server/data/rss.xml"));
        refresh(feedInput(901));
        assertEquals(2, listedFeed(901));
    }

    @Test
    public void failedRequestLeavesTheListAndEndsTheRefresh() throws Exception {
        server.enqueue(body("stubs/server/data/rss.xml"));
        refresh(feedInput(901));
        server.enqueue(new MockResponse().setResponseCode(500));
        refresh(feedInput(901));
        assertEquals(3, listedFeed(901));
        assertTrue(Prefs.isFeedRefreshed(app, 901));
    }
}
