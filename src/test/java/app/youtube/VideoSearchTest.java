package app.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import config.RemoteConfig;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.ads.Prefs;
import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker;
import media.SearchResultItem;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** YouTube search through YoutubeSearchWorker, paged as YoutubeSearchFragment shows it. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {
    private final MockWebServer server = new MockWebServer();
    private MyApplication app;
    private PagedList<SearchResultItem> shown;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String q = request.getRequestUrl().queryParameter("q");
                if (request.getPath().startsWith("/youtube/v3/search") && "futebol".equals(q)) {
                    boolean second = request.getRequestUrl().queryParameter("pageToken") != null;
                    StringBuilder items = new StringBuilder();
                    for (int i = second ? 20 : 0; i < (second ? 23 : 20); i++) {
                        items.append(items.length() > 0 ? "," : "").append("{\"id\":{\"videoId\":\"f").append(i).append("\"}}");
                    }
                    return json("{" + (second ? "" : "\"nextPageToken\":\"P2\",") + "\"items\":[" + items + "]}");
                }
                if (request.getPath().startsWith("/youtube/v3/videos")) {
                    StringBuilder items = new StringBuilder();
                    for (String id : request.getRequestUrl().queryParameter("id").split(",")) {
                        items.append(items.length() > 0 ? "," : "").append("{\"id\":\"").append(id)
                                .append("\",\"snippet\":{\"publishedAt\":\"2026-12-01T10:00:00Z\",\"channelId\":\"UCx\",\"title\":\"Futebol ")
                                .append(id).append("\",\"channelTitle\":\"Channel\",\"liveBroadcastContent\":\"none\"}}");
                    }
                    return json("{\"items\":[" + items + "]}");
                }
                return new MockResponse().setResponseCode(403);
            }
        });
        server.start();
        RemoteConfig.getInstance();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("api_youtube_base_url", server.url("/youtube/v3/").toString()));
        YoutubeRestClient.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(android.app.Application.getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
    }

    @After
    public void tearDown() throws Exception {
        WorkManagerImpl.setDelegate(null);
        server.shutdown();
    }

    @Test
    public void queryListsTheMatchingVideosAndLoadsMore() {
        YoutubeViewModel model = new YoutubeViewModel(app);
        model.searchQuery = "futebol";
        LiveData<PagedList<SearchResultItem>> list = new LivePagedListBuilder<>(
                app.getAppComponent().database.youtubeSearchDao().getAll(), 20)
                .setBoundaryCallback(new SearchLoadCallback(model)).build();
        list.observeForever(pagedList -> shown = pagedList);
        search("futebol");
        await(() -> shown != null && shown.size() == 20);
        assertEquals("Futebol f0", shown.get(0).title);
        shown.loadAround(19);
        await(() -> shown.size() == 23);
        assertEquals("", Prefs.getYoutubeNextPageToken(app));
    }

    @Test
    public void failedApiAnswerTurnsToThePageScrape() {
        WorkInfo info = search("unknown");
        assertEquals(WorkInfo.State.FAILED, info.getState());
        assertTrue(info.getOutputData().getBoolean("is_search_with_webview", false));
    }

    /** Enqueues the search as YoutubeSearchFragment.startVideoSearch does and waits for it. */
    private WorkInfo search(String query) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(YoutubeSearchWorker.class)
                .setInputData(new Data.Builder().putString("search_query", query).build()).build();
        WorkManager workManager = WorkManager.getInstance(app);
        workManager.enqueue(request);
        WorkInfo[] info = new WorkInfo[1];
        await(() -> {
            try {
                info[0] = workManager.getWorkInfoById(request.getId()).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return info[0].getState().isFinished();
        });
        return info[0];
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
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

    // The defaults this test replaced go back for the tests after it.
    @org.junit.After
    public void restoreRemoteConfigDefaults() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(com.app.brazilnoticias.R.xml.remote_config_defaults);
    }
}
