/*
 * Tests the video search screen and the full-screen player against a MockWebServer. The dispatcher
 * answers only the query futebol, with f0..f19 and token P2 and then f20..f22, and answers the
 * videos endpoint for any ids. Every other request gets 403, which sends other queries down the
 * page-scrape path. Search runs either through the worker, with a paged list built as the fragment
 * builds it, or through the real search activity and fragment. Player tests call the page's
 * JavaScript bridge by hand; interstitial tests switch remote config to AdMob ads and wait for an
 * ad to load before the next screen opens or the screen finishes.
 */
package app.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static feed.reader.app.ScreenTestSupport.*;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import config.RemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ads.Prefs;
import app.ui.mav.HtmlCallback;
import app.ui.mav.YoutubeSearchFragment;
import app.youtube.list.YoutubeSearchAdapter;
import com.google.gson.Gson;
import com.app.brazilnoticias.R;
import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;
import media.SearchResultItem;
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

/** YouTube search through YoutubeSearchWorker, paged as YoutubeSearchFragment shows it, and the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {
    private final MockWebServer server = new MockWebServer();
    private MyApplication app;
    /**
     * Latest PagedList the observer delivered in queryListsTheMatchingVideosAndLoadsMore; null
     * before the first.
     */
    private PagedList<SearchResultItem> shown;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A request whose URL cannot be parsed gets 403 before any queryParameter call.
                if (request.getRequestUrl() == null) {
                    return new MockResponse().setResponseCode(403);
                }
                String q = request.getRequestUrl().queryParameter("q");
                if (request.getPath().startsWith("/youtube/v3/search") && "futebol".equals(q)) {
                    // With a pageToken the answer is f20..f22 with no next token; without one it
                    // is f0..f19 with token P2.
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
                                .append(id).append("\",\"channelTitle\":\"Channel\",\"liveBroadcastContent\":\"none\"}")
                                .append(Integer.parseInt(id.substring(1)) < 10 ? ",\"contentDetails\":{\"duration\":\"PT3M5S\"}}" : "}");
                    }
                    return json("{\"items\":[" + items + "]}");
                }
                // Other queries and unknown paths fail with 403.
                return new MockResponse().setResponseCode(403);
            }
        });
        server.start();
        proxyTo(server);
        RemoteConfig.getInstance();
        // Only the base URL is overridden here; admobInterstitials and the scrape test set their
        // own maps.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("api_youtube_base_url", server.url("/youtube/v3/").toString()));
        YoutubeRestClient.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        resetViewModelFactory();
        useWorkManager(app);
    }

    @After
    public void tearDown() throws Exception {
        WorkManagerImpl.setDelegate(null);
        resetViewModelFactory();
        server.shutdown();
        clearProxy();
    }

    @Test
    public void queryListsTheMatchingVideosAndLoadsMore() {
        YoutubeViewModel model = new YoutubeViewModel(app);
        // Set before the list is built so the boundary callback searches this query.
        model.searchQuery = "futebol";
        LiveData<PagedList<SearchResultItem>> list = new LivePagedListBuilder<>(
                app.getAppComponent().database.youtubeSearchDao().getAll(), 20)
                .setBoundaryCallback(new SearchLoadCallback(model)).build();
        list.observeForever(pagedList -> shown = pagedList);
        // Stores the first page before the list loads; the worker's run is awaited to its end.
        search("futebol");
        await(() -> shown != null && shown.size() == 20);
        assertEquals("Futebol f0", shown.get(0).title);
        // The end load asks for P2 and adds f20..f22: 20 + 3 = 23 rows.
        shown.loadAround(19);
        await(() -> shown.size() == 23);
        // The second answer carried no nextPageToken, so the stored token is empty.
        assertEquals("", Prefs.getYoutubeNextPageToken(app));
    }

    @Test
    public void failedApiAnswerTurnsToThePageScrape() {
        // Adds scrape settings: a search_url on the mock server, and the selectors body, div.v and
        // a for the root, the rows, the titles and the links.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("api_youtube_base_url", server.url("/youtube/v3/").toString(),
                "youtube_search_json", "{\"search_url\":\"" + server.url("/results?q=") + "\",\"base_url\":\"https://www.youtube.com/\","
                        + "\"root\":\"body\",\"list\":\"div.v\",\"title\":\"a\",\"url\":\"a\"}"));
        YoutubeSearchFragment fragment = openSearch();
        // The search endpoint answers unknown with 403, so the fragment loads the scrape URL in
        // its WebView.
        fragment.searchView.setQuery("unknown", true);
        // String.valueOf turns a null URL into "null", so the wait holds until a real URL is
        // loaded.
        await(() -> String.valueOf(shadowOf(fragment.webView).getLastLoadedUrl()).startsWith("http"));
        // The query is appended to search_url.
        assertEquals(server.url("/results?q=unknown").toString(), shadowOf(fragment.webView).getLastLoadedUrl());
        // The page's HTML as the WebView's script hands it back.
        new HtmlCallback(fragment).onReceiveValue(new Gson().toJson(
                "<html><body><div class=v><a href=\"/watch?v=abcDEF12345\">Gol</a></div></body></html>"));
        // One div.v with a watch link gives one row, whose id is the link's v parameter.
        await(() -> fragment.adapter.getItemCount() == 1);
        assertEquals("abcDEF12345", fragment.adapter.differ.getItem(0).videoId);
    }

    private YoutubeSearchFragment openSearch() {
        YoutubeSearchActivity activity = Robolectric.buildActivity(YoutubeSearchActivity.class,
                new Intent(app, YoutubeSearchActivity.class).putExtra("i_bundle", new Bundle())).setup().get();
        YoutubeSearchFragment fragment = (YoutubeSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The search view is set up after the activity is created, so the test waits until it
        // exists.
        await(() -> fragment.searchView != null);
        return fragment;
    }

    @Test
    public void aRowScrolledToShowsNoDurationLeftFromTheVideoItShowedBefore() {
        YoutubeSearchFragment fragment = openSearch();
        fragment.searchView.setQuery("futebol", true); // f0 to f9 have a duration, f10 on none
        await(() -> fragment.adapter.getItemCount() >= 20 && fragment.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // PT3M5S is shown as 3:05.
        assertEquals("3:05", row(fragment, 0).duration.getText().toString());
        // Scrolling this far reuses view holders that were bound to earlier rows.
        fragment.recyclerView.scrollToPosition(19);
        await(() -> fragment.recyclerView.findViewHolderForAdapterPosition(19) != null);
        assertEquals("Futebol f19", row(fragment, 19).titleView.getText().toString());
        // f19 has no duration, so a recycled holder must hide its duration view rather than keep
        // another row's text.
        assertNotEquals(View.VISIBLE, row(fragment, 19).duration.getVisibility());
    }

    private static YoutubeSearchAdapter.SearchViewHolder row(YoutubeSearchFragment fragment, int position) {
        return (YoutubeSearchAdapter.SearchViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aTappedSuggestionSearchesIt() {
        YoutubeSearchFragment fragment = openSearch();
        // Runs the updater on this thread with a single row, futebol.
        fragment.new SuggestionCursorUpdater(new ArrayList<>(List.of("futebol"))).run(); // the suggest answer's rows
        SearchView.SearchAutoComplete box = fragment.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // Clicking suggestion 0 searches futebol; the view and id arguments are passed as null and
        // 0.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // A full first page of 20 rows from the futebol answer.
        await(() -> fragment.adapter.getItemCount() == 20);
        assertEquals("Futebol f0", fragment.adapter.differ.getItem(0).title);
    }

    /** The player as a tapped video opens it (ActivityUtils.openYoutubeVideo). */
    private YoutubePlayerFsActivity player(String url) {
        // The video URL travels under key b_url in the i_bundle extra.
        Bundle bundle = new Bundle();
        bundle.putString("b_url", url);
        return Robolectric.buildActivity(YoutubePlayerFsActivity.class,
                new Intent(app, YoutubePlayerFsActivity.class).putExtra("i_bundle", bundle)).setup().get();
    }

    @Test
    public void thePlayerLoadsThePageForTheVideoId() {
        YoutubePlayerFsActivity activity = player("https://youtu.be/abcDEF12345");
        // The player writes its page with loadDataWithBaseURL; the embed source takes the id from
        // the youtu.be path and turns on the JS API.
        String page = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("src=\"https://www.youtube-nocookie.com/embed/abcDEF12345?enablejsapi=1"));
    }

    @Test
    public void playerError150OpensTheVideoOutside() {
        YoutubePlayerFsActivity activity = player("https://youtu.be/abcDEF12345");
        ((YoutubePlayerFsActivity.JsInterface) shadowOf(activity.webView).getJavascriptInterface("MyJsInterface")).notifyUI(-100, "150");
        // The bridge call above, made as the page's script would make it, posts its work to the
        // main looper, and idle runs it; error 150 must then hand the same URL to an outside
        // viewer through ACTION_VIEW.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://youtu.be/abcDEF12345", intent.getDataString());
    }

    // The AdMob stand-in's interstitial loads, shows and is dismissed on the main looper.

    private void admobInterstitials() {
        // Turns on AdMob interstitials for search and player, plus the back-press settings; the
        // base URL is repeated so it stays among the defaults set here.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("api_youtube_base_url", server.url("/youtube/v3/").toString(),
                "default_interstitial_ads_youtube_search", "admob", "default_interstitial_ads_youtube_player", "admob",
                "is_check_interstitial_just_shown", "true", "is_show_interstitial_on_back_pressed", "true"));
    }

    @Test
    public void aTapWithAnInterstitialReadyShowsItThenPlaysThatVideo() {
        admobInterstitials();
        YoutubeSearchFragment fragment = openSearch();
        YoutubeSearchActivity activity = (YoutubeSearchActivity) fragment.requireActivity();
        // Waits for the interstitial to load before searching.
        await(() -> activity.adMobInterstitial != null);
        fragment.searchView.setQuery("futebol", true);
        await(() -> fragment.adapter.getItemCount() == 20 && fragment.recyclerView.findViewHolderForAdapterPosition(1) != null);
        // Clears anything started so far, so the next started activity is the one the tap opens.
        shadowOf(activity).clearNextStartedActivities();
        fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Right after the tap nothing has started, because the ad shows first.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerFsActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 holds f1.
        assertEquals("https://youtu.be/f1", intent.getBundleExtra("i_bundle").getString("b_url"));
        assertTrue(intent.getBundleExtra("i_bundle").getBoolean("is_interstitial_loaded"));
        // The interstitial is dropped once it has been shown.
        assertNull(activity.adMobInterstitial);
    }

    @Test
    public void backOnTheSearchShowsTheInterstitialThenCloses() {
        admobInterstitials();
        YoutubeSearchActivity activity = (YoutubeSearchActivity) openSearch().requireActivity();
        await(() -> activity.adMobInterstitial != null);
        // Back shows the ad first, so the activity is not finishing yet; it finishes once the ad
        // is dismissed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        await(activity::isFinishing);
    }

    @Test
    public void thePlayerLoadsAnInterstitialOnPlayAndShowsItOnBackThenCloses() {
        admobInterstitials();
        YoutubePlayerFsActivity activity = player("https://youtu.be/abcDEF12345");
        ((YoutubePlayerFsActivity.JsInterface) shadowOf(activity.webView).getJavascriptInterface("MyJsInterface")).notifyUI(1, "");
        // After the bridge reports play, the player loads its interstitial; the test waits for it
        // before pressing back.
        await(() -> activity.admobInterstitial != null);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        await(activity::isFinishing);
    }

    /** Enqueues the search as YoutubeSearchFragment.startVideoSearch does and waits for it. */
    private WorkInfo search(String query) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(YoutubeSearchWorker.class)
                .setInputData(new Data.Builder().putString("search_query", query).build()).build();
        WorkManager workManager = WorkManager.getInstance(app);
        workManager.enqueue(request);
        // A one-slot array lets the lambda store the WorkInfo it read.
        WorkInfo[] info = new WorkInfo[1];
        await(() -> {
            try {
                // Blocks on the WorkInfo future; any failure fails the test.
                info[0] = workManager.getWorkInfoById(request.getId()).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Finished covers succeeded, failed and cancelled; the caller gets the last WorkInfo
            // read.
            return info[0].getState().isFinished();
        });
        return info[0];
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    // The defaults this test replaced go back for the tests after it.
    @org.junit.After
    public void restoreRemoteConfigDefaults() {
        // Loads the XML defaults resource in place of the maps set in setUp and the tests.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(com.app.brazilnoticias.R.xml.remote_config_defaults);
    }
}
