/*
 * Robolectric tests of article search. A MockWebServer stands in for a WordPress posts endpoint.
 * It returns those of three fixed titles that contain the search parameter, ignoring case, after a
 * 300 ms body delay, or returns a failure response when one is set. setUp points the feeds at the
 * server, makes one feed searchable, installs WorkManager and opens EntrySearchActivity. search
 * types a query into the toolbar's SearchView and submits it, and titles reads the fragment's
 * current paged list. Tests check the listed titles, the request path, the work tag, an analytics
 * log line, opening a result and the banner across restarts.
 */
package app.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static feed.reader.app.ScreenTestSupport.*;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.paging.PagedList;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.app.brazilnoticias.R;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntrySearchActivity;
import model.EntrySearchEntry;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Searching articles from EntrySearchActivity's SearchView: SearchFragment starts FeedSearchWorker on a local WordPress site. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Two titles contain "vacinação" with different capitals, so a lowercase match finds both and
     * skips the middle one.
     */
    private static final String[] TITLES = {"Vacinação começa na segunda", "Orquestra faz concerto", "Feira de vacinação animal"};
    private final MockWebServer server = new MockWebServer();
    private EntrySearchActivity activity;
    private SearchFragment fragment;
    /**
     * When set, it is returned for every request in place of search results.
     */
    private MockResponse failure;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (failure != null) {
                    return failure;
                }
                // A missing search parameter yields an empty array.
                String search = request.getRequestUrl().queryParameter("search");
                StringBuilder json = new StringBuilder("[");
                for (int i = 0; i < TITLES.length; i++) {
                    if (search != null && TITLES[i].toLowerCase().contains(search.toLowerCase())) {
                        // "[" has length 1, so a comma precedes every post after the first.
                        json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(i + 1)
                                .append(",\"date\":\"2026-12-0").append(i + 1).append("T10:00:00\",\"link\":\"")
                                .append(server.url("/post-" + (i + 1) + "/")).append("\",\"title\":{\"rendered\":\"")
                                .append(TITLES[i]).append("\"},\"content\":{\"rendered\":\"<p>Texto</p>\"}}");
                    }
                }
                // The 300 ms delay keeps the request open long enough for the test to see the
                // progress bar shown.
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(json + "]")
                        .setBodyDelay(300, TimeUnit.MILLISECONDS);
            }
        });
        server.start();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        resetViewModelFactory();
        useWorkManager(app);
        // One searchable feed: the catalogue's WordPress site, moved to the local server.
        Executors.newSingleThreadExecutor().submit(() -> app.getAppComponent().database.getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE feed SET isSearch = (title = 'Portal Exemplo'), siteUrl = ?", new Object[]{server.url("/").toString()})).get();
        // visible() attaches the window so views can be laid out and clicked.
        activity = Robolectric.buildActivity(EntrySearchActivity.class).setup().visible().get();
        fragment = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @After
    public void tearDown() throws Exception {
        WorkManagerImpl.setDelegate(null);
        server.shutdown();
        RemoteConfig.getInstance().firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    @Test
    public void searchShowsTheMatchingPostsAndATapOpensOne() throws Exception {
        search("vacinação");
        // The bar must show while the delayed response is still pending.
        await(() -> fragment.progressBar.getVisibility() == View.VISIBLE);
        await(() -> titles().contains("Feira de vacinação animal") && titles().contains("Vacinação começa"));
        assertFalse(titles().contains("Orquestra"));
        // takeRequest returns the first recorded request; the query is UTF-8 percent-encoded after
        // _embed.
        assertEquals("/wp-json/wp/v2/posts?_embed&search=vacina%C3%A7%C3%A3o", server.takeRequest().getPath());
        assertTrue(WorkManager.getInstance(activity).getWorkInfosForUniqueWork("feed_x_search_work_name").get().get(0)
                .getTags().contains("tag_x_feed_search_work"));
        // Robolectric captures logs, and the first line under tag FA must carry the search event.
        assertTrue(ShadowLog.getLogsForTag("FA").get(0).msg.contains("name=search, params={search_term=vacinação}"));
        await(() -> fragment.progressBar.getVisibility() == View.GONE);
        // The results list is measured and laid out by hand so that row 0 is bound and can be
        // clicked.
        fragment.emptyErrorView.measure(0, 0);
        fragment.emptyErrorView.layout(0, 0, 480, 800);
        fragment.emptyErrorView.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntryDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The Intent must carry the URL of the first listed result.
        assertEquals(fragment.adapter.differ.getCurrentList().get(0).url,
                opened.getBundleExtra("i_bundle").getString("b_url"));
        EntryDetailActivity article = Robolectric.buildActivity(EntryDetailActivity.class, opened).setup().get();
        await(() -> article.getSupportFragmentManager().findFragmentByTag("frag_entry_detail") != null);
        EntryDetailFragment page = (EntryDetailFragment) article.getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
        await(() -> shadowOf(page.mWebView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page.mWebView).getLastLoadDataWithBaseURL().data.contains("Texto"));
    }

    @Test
    public void aNewSearchReplacesThePreviousResults() {
        search("vacinação");
        await(() -> titles().contains("Feira de vacinação animal"));
        search("orquestra");
        // An exact match means the earlier results were replaced, not appended to.
        await(() -> titles().equals("[Orquestra faz concerto]"));
    }

    @Test
    public void aOneLetterQueryDoesNothing() {
        search("a");
        // Draining the looper runs any queued search before the checks, so no request and an empty
        // list mean nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());
        assertEquals("[]", titles());
    }

    @Test
    public void failedSearchRequestsLeaveNoPoolThreadRunning() throws Throwable {
        // One HTTP 403 and one dropped connection.
        for (MockResponse failed : new MockResponse[] {new MockResponse().setResponseCode(403),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)}) {
            failure = failed;
            // the worker sends a failed search once more from a pool thread
            assertEquals(0, poolThreadsLeftBy(() -> {
                int sent = server.getRequestCount();
                // Adding the request count makes each round's query text differ from the one
                // before.
                search("vacina" + sent);
                // Waits for the first request and the resend.
                await(() -> server.getRequestCount() >= sent + 2);
            }));
        }
    }

    @Test
    public void aRestartKeepsTheBannerAndAScreenClosedMeanwhileGetsNone() {
        for (String network : new String[] {"admob", "facebook", "ironSource"}) {
            // Each network has a 1000 ms banner delay, which the 1100 ms idle below passes.
            RemoteConfig.getInstance().firebaseRemoteConfig.setDefaultsAsync(
                    Map.of("default_banner_ads_entry_search", network, "on_show_banner_delay_millis", 1000));
            ActivityController<EntrySearchActivity> screen = Robolectric.buildActivity(EntrySearchActivity.class).setup();
            // Captured before the restart so the identity check can tell whether the banner object
            // changed.
            Object banner = banner(screen.get());
            screen.pause().stop().restart().start().resume();
            if (network.equals("ironSource")) {
                screen.pause().stop().destroy(); // before the banner delay has passed
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // The network name is the failure message, so a failing round names its network.
            assertSame(network, banner, banner(screen.get()));
        }
    }

    private static Object banner(EntrySearchActivity screen) {
        // The first non-null banner field; ironSourceBanner is returned as is, even if null.
        return screen.admobBannerView != null ? screen.admobBannerView
                : screen.facebookBannerView != null ? screen.facebookBannerView : screen.ironSourceBanner;
    }

    private void search(String query) {
        // Idling first lets the toolbar menu and its SearchView be ready.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search_view).getActionView();
        // Passing true submits the query, as pressing search would.
        searchView.setQuery(query, true);
    }

    private String titles() {
        // Null before the first results arrive; the output matches List.toString, such as "[a,
        // b]".
        PagedList<?> list = fragment.adapter.differ.getCurrentList();
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; list != null && i < list.size(); i++) {
            out.append(i > 0 ? ", " : "").append(((EntrySearchEntry) list.get(i)).title);
        }
        return out + "]";
    }
}
