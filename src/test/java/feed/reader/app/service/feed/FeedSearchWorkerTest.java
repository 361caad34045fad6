package feed.reader.app.service.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.paging.PagedList;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import feed.reader.app.MyApplication;
import model.EntrySearchEntry;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import viewmodels.FeedRefreshViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FeedSearchWorker searching a WordPress site on a local server into the view model's paged results. */
@RunWith(RobolectricTestRunner.class)
public class FeedSearchWorkerTest {
    private static final String[] TITLES = {"Vacinação começa na segunda", "Orquestra faz concerto", "Feira de vacinação animal"};
    private final MockWebServer server = new MockWebServer();
    private FeedRefreshViewModel model;
    private PagedList<EntrySearchEntry> shown;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String search = request.getRequestUrl().queryParameter("search");
                StringBuilder json = new StringBuilder("[");
                for (int i = 0; i < TITLES.length; i++) {
                    if (search != null && TITLES[i].toLowerCase().contains(search.toLowerCase())) {
                        json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(i + 1)
                                .append(",\"date\":\"2026-12-0").append(i + 1).append("T10:00:00\",\"link\":\"")
                                .append(server.url("/post-" + (i + 1) + "/")).append("\",\"title\":{\"rendered\":\"")
                                .append(TITLES[i]).append("\"},\"content\":{\"rendered\":\"<p>Texto</p>\"}}");
                    }
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(json + "]");
            }
        });
        server.start();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder()
                .setDefaultProcessName(app.getPackageName()).setExecutor(Executors.newSingleThreadExecutor()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        // One searchable feed: the catalogue's WordPress site, moved to the local server.
        Executors.newSingleThreadExecutor().submit(() -> app.getAppComponent().database.getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE feed SET isSearch = (title = 'Portal Exemplo'), siteUrl = ?", new Object[]{server.url("/").toString()})).get();
        model = new FeedRefreshViewModel(app);
        model.results.observeForever(list -> shown = list);
    }

    @After
    public void tearDown() throws Exception {
        WorkManagerImpl.setDelegate(null);
        server.shutdown();
    }

    @Test
    public void searchFindsTheMatchingPostsOnlyAndANewSearchReplacesThem() throws Exception {
        search("vacinação");
        await(() -> titles().size() == 2);
        assertTrue(titles().contains("Vacinação começa na segunda"));
        assertTrue(titles().contains("Feira de vacinação animal"));
        assertEquals("/wp-json/wp/v2/posts?_embed&search=vacina%C3%A7%C3%A3o", server.takeRequest().getPath());

        search("orquestra");
        await(() -> titles().equals(List.of("Orquestra faz concerto")));
    }

    // As SearchFragment.performSearch starts it.
    private void search(String query) {
        model.refreshFeeds();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FeedSearchWorker.class)
                .setInputData(new Data.Builder().putString("search_query", query).build())
                .addTag("tag_x_feed_search_work").build();
        model.workManager.enqueueUniqueWork("feed_x_search_work_name", ExistingWorkPolicy.REPLACE, request);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; shown != null && i < shown.size(); i++) {
            titles.add(shown.get(i).title);
        }
        return titles;
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
