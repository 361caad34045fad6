/*
 * Checks a channel module's video list against a MockWebServer that answers the search, videos and
 * channel RSS endpoints, with remote-config URLs pointed at it. setUp builds the paged list over
 * the module's stored videos, and its ChannelLoadCallback starts a fetch when the list is empty or
 * scrolled to its end; tests wait on the observed PagedList. The dispatcher reads emptyApi,
 * prefix, duration and rssId at each request, so a test can change the answers between syncs or
 * refreshes. The remaining tests open MainActivity and check its rows, pull to refresh, taps and
 * menu.
 */
package app.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static feed.reader.app.ScreenTestSupport.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads.Prefs;
import app.ui.mav.MavListFragment;
import app.youtube.list.VideoListAdapter;
import com.app.brazilnoticias.R;
import config.RemoteConfig;
import dialogs.LegalDocsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.service.modules.youtube.YoutubeKindVideoWorker;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;
import media.VideoItem;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A YouTube module's list (catalogue module 1, a channel) filled by YoutubeKindVideoWorker. */
@RunWith(RobolectricTestRunner.class)
public class ModuleVideoListTest {
    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> searches = new ArrayList<>();
    /**
     * When true, every search answers with no items, which sends the fetch to the RSS feed.
     */
    private boolean emptyApi;
    /**
     * Prefix of the generated video ids; the refresh test switches it so new rows can be told from
     * old ones.
     */
    private String prefix = "v";
    /**
     * ISO 8601 duration given to every video; PT4M10S is stored as 4:10.
     */
    private String duration = "PT3M5S";
    /**
     * Video id of the feed's single entry.
     */
    private String rssId = "rss1";
    private MyApplication app;
    /**
     * Latest PagedList the observer delivered; null until the first arrives.
     */
    private PagedList<VideoItem> shown;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/youtube/v3/search")) {
                    searches.add(request);
                    // A pageToken marks the follow-up request: the first answer is v0..v19 with
                    // token NEXT, the second v20..v24 with none, so a full load ends at 25 rows.
                    boolean second = request.getRequestUrl().queryParameter("pageToken") != null;
                    return json(emptyApi ? "{\"items\":[]}" : ids(second ? 20 : 0, second ? 5 : 20, !second));
                }
                if (path.startsWith("/youtube/v3/videos")) {
                    StringBuilder items = new StringBuilder();
                    // Echoes every comma-separated requested id back with title "Video <id>",
                    // channel UCx and the current duration field.
                    for (String id : request.getRequestUrl().queryParameter("id").split(",")) {
                        items.append(items.length() > 0 ? "," : "").append("{\"id\":\"").append(id)
                                .append("\",\"snippet\":{\"publishedAt\":\"2026-12-01T10:00:00Z\",\"channelId\":\"UCx\",\"title\":\"Video ")
                                .append(id).append("\",\"channelTitle\":\"Channel\",\"liveBroadcastContent\":\"none\"},")
                                .append("\"contentDetails\":{\"duration\":\"").append(duration).append("\"},\"statistics\":{\"viewCount\":\"1200\"}}");
                    }
                    return json("{\"items\":[" + items + "]}");
                }
                // One Atom entry for rssId, with a title but no channel id or duration.
                if (path.startsWith("/feeds/videos.xml")) {
                    return new MockResponse().setHeader("Content-Type", "application/atom+xml").setBody(
                            "<feed xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\" xmlns=\"http://www.w3.org/2005/Atom\">"
                            + "<entry><id>yt:video:" + rssId + "</id><yt:videoId>" + rssId + "</yt:videoId><title>From the feed</title>"
                            + "<author><name>Channel</name></author><published>2026-12-01T10:00:00+00:00</published></entry></feed>");
                }
                // Any other path fails with 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        proxyTo(server);
        RemoteConfig.getInstance(); // its XML defaults first, then the test's
        // Both endpoints are on the mock server; the RSS URL ends in a %s format placeholder.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of(
                "api_youtube_base_url", server.url("/youtube/v3/").toString(),
                "youtube_channel_rss_url", server.url("/feeds/videos.xml").toString() + "?channel_id=%s"));
        YoutubeRestClient.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        resetViewModelFactory();
        useWorkManager(app);
        // As MavListFragment builds it for a channel module.
        YoutubeViewModel model = new YoutubeViewModel(app);
        // A page size of 20 matches one search answer; module id 1 and channel UCx are the same
        // ones sync and stored use.
        LiveData<PagedList<VideoItem>> list = new LivePagedListBuilder<>(
                app.getAppComponent().database.youtubeVideoDao().channelVideosByKind(1), 20)
                .setBoundaryCallback(new ChannelLoadCallback(model, 1, "UCx")).build();
        // observeForever keeps the LiveData active without a lifecycle owner, which is what builds
        // the list and lets the boundary callback fire.
        list.observeForever(pagedList -> shown = pagedList);
    }

    @After
    public void tearDown() throws Exception {
        // Drops the WorkManager instance installed for this test so the next test installs its
        // own.
        WorkManagerImpl.setDelegate(null);
        resetViewModelFactory();
        server.shutdown();
        clearProxy();
    }

    @Test
    public void listFillsFromTheApiAndLoadsTheNextPageAtTheEnd() {
        // The empty table triggers the first fetch, giving 20 rows with v0 first.
        await(() -> shown != null && shown.size() == 20);
        assertEquals("Video v0", shown.get(0).title);
        // Touching the last row makes the boundary callback load the page after NEXT: 20 + 5 = 25
        // rows.
        shown.loadAround(19);
        await(() -> shown.size() == 25);
        assertEquals("NEXT", searches.get(1).getRequestUrl().queryParameter("pageToken"));
    }

    @Test
    public void emptyApiAnswerFallsBackToTheRss() {
        // Set before the first fetch, so the search answers with no items and only the feed's
        // single entry is stored.
        emptyApi = true;
        await(() -> shown != null && shown.size() == 1);
        assertEquals("rss1", shown.get(0).videoId);
        assertEquals("From the feed", shown.get(0).title);
    }

    @Test
    public void aStoredVideoSyncedAgainTakesTheFetchedDurationAndKeepsWhatTheRssLacks() {
        await(() -> shown != null && shown.size() == 20);
        // A refresh with a new duration: PT4M10S is stored for v0 as 4:10.
        duration = "PT4M10S";
        sync();
        assertEquals("4:10", stored("v0").duration);
        // The API answers nothing: the RSS lists the same video, with no channel id or duration.
        emptyApi = true;
        rssId = "v0";
        sync();
        VideoItem video = stored("v0");
        // The feed's title replaces the stored one, while the channel id and duration that the
        // feed lacks keep their stored values.
        assertEquals("From the feed", video.title);
        assertEquals("UCx", video.channelId);
        assertEquals("4:10", video.duration);
    }

    /** The worker with the input refreshKindVideos gives it, run to its end. */
    private void sync() {
        // Same module id and channel as the list in setUp, so the worker writes the rows that list
        // shows.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(YoutubeKindVideoWorker.class).setInputData(new Data.Builder()
                .putInt("id", 1).putString("unique_id", "UCx").putBoolean("is_channel", true).putBoolean("is_load_more", false).build()).build();
        WorkManager.getInstance(app).enqueue(request);
        // The WorkInfo future is read on a background thread through bg; await repeats until the
        // state is finished, whether it succeeded, failed or was cancelled.
        await(() -> bg(() -> WorkManager.getInstance(app).getWorkInfoById(request.getId()).get()).getState().isFinished());
    }

    private VideoItem stored(String videoId) {
        // Reads the stored row for module 1 off the main thread.
        return bg(() -> app.getAppComponent().database.youtubeVideoDao().get(1, videoId));
    }

    // Room refuses the main thread.
    private static <T> T bg(Callable<T> call) {
        try {
            // A new single-thread executor on each call; the caller blocks on get until the
            // callable returns.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            // Any failure, including one thrown by the callable and wrapped in ExecutionException,
            // fails the test with its cause attached.
            throw new AssertionError(e);
        }
    }

    /** MainActivity showing module 1, the navigation item chosen before (as after a restart). */
    private MavListFragment openModule() {
        // Stored before the activity is built, so MainActivity opens on this item when it is
        // created.
        Prefs.setNavigationSelectedItem(app, 10001);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fragment is added asynchronously, so the test waits until it is in the content
        // frame.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MavListFragment);
        MavListFragment fragment = (MavListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Waits for a full first page and for row 0 to have a bound view holder, which needs
        // layout to have run.
        await(() -> fragment.adapter.getItemCount() >= 20 && fragment.listView.findViewHolderForAdapterPosition(0) != null);
        return fragment;
    }

    @Test
    public void pullToRefreshReplacesTheRows() {
        MavListFragment fragment = openModule();
        // The refresh's search now answers with ids r0..r19.
        prefix = "r";
        fragment.onRefresh(); // SwipeRefreshLayout's listener
        // Waits until the differ's first row is the new r0; rows still being loaded are null.
        await(() -> fragment.adapter.differ.getItemCount() > 0 && fragment.adapter.differ.getItem(0) != null && "Video r0".equals(fragment.adapter.differ.getItem(0).title));
        // Every loaded row must be a new one; null entries are pages not loaded yet, and any
        // leftover v row fails the test.
        for (VideoItem row : fragment.adapter.differ.getCurrentList().snapshot()) {
            assertTrue(row == null || row.title.startsWith("Video r"));
        }
    }

    @Test
    public void aPullWithAnEmptyApiAnswerShowsTheFeedRowWithNoDuration() {
        MavListFragment fragment = openModule();
        // The pull's search answers with nothing, so the list must end with the single feed row.
        emptyApi = true;
        fragment.onRefresh();
        await(() -> fragment.adapter.getItemCount() == 1 && fragment.adapter.differ.getItem(0) != null
                && "rss1".equals(fragment.adapter.differ.getItem(0).videoId) && fragment.listView.findViewHolderForAdapterPosition(0) != null);
        VideoListAdapter.VideoViewHolder row = (VideoListAdapter.VideoViewHolder) fragment.listView.findViewHolderForAdapterPosition(0);
        assertEquals("From the feed", row.titleView.getText().toString());
        // The feed gives no duration, so the row's duration view is hidden or gone.
        assertNotEquals(View.VISIBLE, row.duration.getVisibility());
    }

    @Test
    public void aTapOpensThePlayerWithTheVideoId() {
        MavListFragment fragment = openModule();
        // Taps row 0, which holds v0.
        fragment.listView.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> shadowOf(fragment.requireActivity()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(YoutubePlayerFsActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets a youtu.be URL built from the video id, inside the i_bundle extra.
        assertEquals("https://youtu.be/v0", intent.getBundleExtra("i_bundle").getString("b_url"));
    }

    @Test
    public void theTermsItemOpensTheYoutubeTerms() {
        MavListFragment fragment = openModule();
        shadowOf(fragment.requireActivity()).clickMenuItem(R.id.menu_youtube_terms);
        // Runs the pending fragment transaction that adds the terms dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getParentFragmentManager().findFragmentByTag("legalDocsFragment") instanceof LegalDocsFragment);
    }

    /**
     * Builds a search answer with ids prefix+from to prefix+(from+count-1): ids(0, 20, true) gives
     * v0..v19 and nextPageToken NEXT, and ids(20, 5, false) gives v20..v24 and no token.
     */
    private String ids(int from, int count, boolean more) {
        StringBuilder items = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            items.append(i > from ? "," : "").append("{\"id\":{\"videoId\":\"").append(prefix).append(i).append("\"}}");
        }
        return "{" + (more ? "\"nextPageToken\":\"NEXT\"," : "") + "\"items\":[" + items + "]}";
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    // The defaults this test replaced go back for the tests after it.
    @org.junit.After
    public void restoreRemoteConfigDefaults() {
        // Loads the XML defaults resource in place of the map set in setUp.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(com.app.brazilnoticias.R.xml.remote_config_defaults);
    }
}
