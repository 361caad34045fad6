/*
 * Checks the catalogue the app's database holds on first start. It expects two categories, three
 * search feeds of which exactly one is a JSON feed, the deep-link feed, and two video modules. All
 * four reads run in one task on a single-thread executor. They come back as an Object array whose
 * slots are cast back in order.
 */
package feed.reader.app.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.ModuleEntity;
import feed.reader.app.MyApplication;
import model.CategoryRecord;
import model.Feed;

/** The shipped catalogue lands in the tables when the app's database is first created. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    @Test
    public void catalogueFillsTablesOnFirstStart() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        AppDatabase db = app.getAppComponent().database;
        // Room refuses the main thread, as the app's screens do.
        Object[] rows = Executors.newSingleThreadExecutor().submit(() -> new Object[] {
                app.getAppComponent().getCategories(),
                db.feedDao().getSearchFeeds(),
                db.youtubeKindDao().getYoutubeModules(),
                db.feedDao().getDeepLinkFeed()}).get();
        List<CategoryRecord> categories = (List<CategoryRecord>) rows[0];
        List<Feed> feeds = (List<Feed>) rows[1];
        List<ModuleEntity> modules = (List<ModuleEntity>) rows[2];

        // Two categories, the first titled "Notícias". Its id anchors the feed checks below.
        assertEquals(2, categories.size());
        assertEquals("Notícias", categories.get(0).title);
        assertEquals(3, feeds.size());
        List<String> wordpress = new ArrayList<>();
        for (Feed feed : feeds) {
            if (feed.isJson == 1) wordpress.add(feed.title + "@" + feed.categoryId);
        }
        // Exactly one feed has isJson set to 1, and it sits in the first category. A second JSON
        // feed or a different category changes this list.
        assertEquals(List.of("Portal Exemplo@" + categories.get(0).id), wordpress);
        // The third search feed belongs to the second category.
        assertEquals(categories.get(1).id, feeds.get(2).categoryId);
        // The hidden feed that deep-linked articles are stored under.
        assertEquals(categories.get(0).id, ((Feed) rows[3]).categoryId);
        assertEquals(2, modules.size());
        // The first module is a channel. The second is not, and carries the unique id shown.
        assertEquals(1, modules.get(0).isChannel);
        assertEquals(0, modules.get(1).isChannel);
        assertEquals("PLexamplePlaylist000000", modules.get(1).uniqueId);
    }
}
