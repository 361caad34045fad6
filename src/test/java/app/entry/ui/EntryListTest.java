/*
 * Robolectric tests of the home screen's entry list. setUp stores six home entries. start opens
 * MainActivity as a subscriber or not, and showLayout switches the stored layout preference, which
 * must swap the page among three fragment classes. Row taps are checked through the
 * EntryDetailsActivity Intent they start. For non-subscribers, interstitial, native and banner ad
 * rows are also checked. Refresh tests point the catalogue's feeds at a MockWebServer and run
 * WorkManager, so real fetches fill the list. The After method restores the Remote Config
 * defaults, clears the WorkManager delegate and stops the server, so each test starts from the
 * same state.
 */
package app.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.Prefs;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.ScreenTestSupport;
import feed.reader.app.StartActivity;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import model.EntryRecord;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The home list's pages, the ads around opening its entries, its refresh and a category's article pager. */
@RunWith(RobolectricTestRunner.class)
public class EntryListTest {
    /**
     * Parallel arrays: choosing LAYOUTS[i] must show a page of class PAGES[i], so their order must
     * match.
     */
    private static final String[] LAYOUTS = {"layout_type_large", "layout_type_staggered_grid", "compact"};
    private static final Class<?>[] PAGES = {EntryListFragment.class, EntryGridFragment.class, CompactEntryListFragment.class};
    /**
     * Started only by serveCatalogueFeeds and shut down after every test.
     */
    private final MockWebServer feeds = new MockWebServer();
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ScreenTestSupport.resetViewModelFactory();
        for (int i = 1; i <= 6; i++) {
            EntryRecord entry = new EntryRecord();
            entry.title = "Title " + i;
            entry.url = "https://news.example/" + i;
            // 1000 - i makes entry 1 the newest. If the list sorts newest first, row r shows entry
            // r + 1; the tap test's row 1 opening entry 2 depends on this.
            entry.dateMillis = 1000 - i;
            entry.isShowInHome = 1;
            // Room refuses the main thread; entry i gets id i and row i - 1.
            Executors.newSingleThreadExecutor().submit(() -> app.getAppComponent().database.entryDao().insertEntry(entry)).get();
        }
    }

    private MainActivity start(boolean subscriber) {
        // Written with commit before the activity is built, so MainActivity sees it from its first
        // frame. The ad tests pass false.
        Prefs.get(app).edit().putBoolean("has_subscription", subscriber).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Changes the preference while MainActivity is live, then idles so the screen can react and
     * replace its page.
     */
    private void showLayout(String layout) {
        Prefs.get(app).edit().putString("entry_layout_type", layout).commit();
        idle();
    }

    private static void idle() {
        // Advances Robolectric's clock by 100 ms and runs the tasks due by then, without sleeping
        // the real thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Fragment page(MainActivity main) {
        // content_frame holds a container fragment, and the current page is its first child.
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return tabs.getChildFragmentManager().getFragments().get(0);
    }

    /** The page's list once it has count rows: its entries load on background threads. */
    private static RecyclerView list(MainActivity main, int count) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 s. It returns the list even if the count is
        // never reached, leaving the caller's assertions to fail.
        RecyclerView list = list(page(main).requireView());
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(20);
            idle();
        }
        return list;
    }

    /**
     * Depth-first search for the first RecyclerView in the view tree. It returns null when there
     * is none; the loop body never runs for a view that is not a ViewGroup.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row and returns the article screen it opened. */
    private static Intent tap(MainActivity main, RecyclerView list, int row) {
        // Scrolling first binds the row, since findViewHolderForAdapterPosition returns null for
        // an unbound position.
        list.scrollToPosition(row);
        idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        // getNextStartedActivity removes the Intent from the queue, so each tap checks only its
        // own.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(EntryDetailsActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void theLayoutSettingSwapsThePage() {
        MainActivity main = start(true);
        for (int i = 0; i < LAYOUTS.length; i++) {
            showLayout(LAYOUTS[i]);
            assertEquals(PAGES[i], page(main).getClass());
        }
    }

    @Test
    public void aTapOpensTheArticleOfThatRowInEachLayout() throws Exception {
        MainActivity main = start(true);
        for (String layout : LAYOUTS) {
            showLayout(layout);
            // Subscriber mode has no ad row, so six rows are expected and row 1 is the
            // second-newest entry, id 2.
            Intent opened = tap(main, list(main, 6), 1);
            assertEquals(2, opened.getBundleExtra("i_bundle").getInt("entry_id"));
            assertEquals("https://news.example/2", opened.getBundleExtra("i_bundle").getString("b_url"));
        }
    }

    @Test
    public void anInterstitialBeforeTheArticleOpensItOnceDismissed() throws Exception {
        // A non-subscriber start, so the interstitial path applies.
        MainActivity main = start(false);
        for (String layout : LAYOUTS) {
            showLayout(layout);
            main.loadInterstitial();
            idle();
            assertTrue(main.isInterstitialReady());
            Intent opened = tap(main, list(main, 6), 0);
            assertFalse(main.isInterstitialReady());
            assertEquals(1, opened.getBundleExtra("i_bundle").getInt("entry_id"));
            // The article screen is told that an interstitial was shown before it.
            assertTrue(opened.getBooleanExtra("is_interstitial_loaded", false));
        }
    }

    @Test
    public void theNativeAdRowSitsAtFirstAdIndexAndEachTapOpensTheEntryUnderIt() throws Exception {
        MainActivity main = start(false);
        for (String layout : LAYOUTS) {
            showLayout(layout);
            // The compact layout reads its ad position from the list key; the other layouts read
            // the grid key.
            int adRow = (int) RemoteConfig.getInstance().getLong(
                    "compact".equals(layout) ? "first_ad_index_entry_list" : "first_ad_index_entry_grid");
            // Seven rows: the six entries plus one native ad row.
            RecyclerView list = list(main, 7);
            assertEquals(7, list.getAdapter().getItemCount());
            // entryId advances only on entry rows, so rows after the ad open one entry lower than
            // their index plus one. With adRow 2, rows 0, 1, 3, 4, 5 and 6 open entries 1 to 6.
            for (int row = 0, entryId = 1; row < 7; row++) {
                if (row == adRow) {
                    list.scrollToPosition(row);
                    idle();
                    // The ad row's first child must be the native ad view.
                    assertTrue(((ViewGroup) list.findViewHolderForAdapterPosition(row).itemView).getChildAt(0) instanceof NativeAdView);
                } else {
                    assertEquals(entryId++, tap(main, list, row).getBundleExtra("i_bundle").getInt("entry_id"));
                }
            }
        }
    }

    @Test
    public void theCompactListsRectangleBannerRowSitsAtFirstAdIndexAndTheNextRowOpensItsEntry() throws Exception {
        // Shows a rectangle banner in the category list at row 2. These defaults are set before
        // start so the screen reads them when it builds its list.
        RemoteConfig.getInstance().firebaseRemoteConfig.setDefaultsAsync(Map.of("default_admob_ad_type_entry_list", "rectangle",
                "show_ads_entry_list_categories", true, "first_ad_index_entry_list", 2));
        MainActivity main = start(false);
        showLayout("compact");
        RecyclerView list = list(main, 7);
        list.scrollToPosition(2);
        idle();
        ViewGroup adContainer = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ad_container);
        // The banner is the first child of the row's ad container.
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        // Rows 0 and 1 hold entries 1 and 2, so row 3, the first after the banner, opens entry 3.
        assertEquals(3, tap(main, list, 3).getBundleExtra("i_bundle").getInt("entry_id"));
    }

    @Test
    public void aCategorysArticlePagerKeepsTheCategoryWhenItsScreenIsRecreated() throws Exception {
        int feedId = Executors.newSingleThreadExecutor().submit(() -> {
            // Raw query on a background thread for the id of the catalogue feed with this title.
            // This assumes the row exists, because moveToFirst is not checked.
            try (Cursor cursor = app.getAppComponent().database.query("SELECT id FROM feed WHERE title = 'Blog do Esporte'", null)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }).get();
        // Entries 7 and 8 go only into that feed, with isShowInHome left unset.
        for (int i = 7; i <= 8; i++) {
            EntryRecord entry = new EntryRecord();
            entry.feedId = feedId;
            entry.title = "Title " + i;
            entry.url = "https://news.example/" + i;
            entry.dateMillis = 1000 - i;
            Executors.newSingleThreadExecutor().submit(() -> app.getAppComponent().database.entryDao().insertEntry(entry)).get();
        }
        MainActivity main = start(true);
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation)).getMenu();
        // Finds the drawer item by its visible title and shows that section.
        for (int i = 0; i < drawer.size(); i++) {
            if ("Esportes".equals(drawer.getItem(i).getTitle().toString())) {
                main.showSection(drawer.getItem(i).getItemId());
            }
        }
        idle();
        ActivityController<EntryDetailsActivity> article = Robolectric.buildActivity(EntryDetailsActivity.class,
                tap(main, list(main, 2), 0)).setup();
        ScreenTestSupport.await(() -> pagerCount(article.get()) == 2);
        // recreate destroys and rebuilds the activity, so the second wait checks that the pager
        // still has the category's two pages.
        article.recreate();
        ScreenTestSupport.await(() -> pagerCount(article.get()) == 2);
    }

    private static int pagerCount(EntryDetailsActivity activity) {
        RecyclerView.Adapter<?> adapter = ((ViewPager2) activity.findViewById(R.id.viewPager2)).getAdapter();
        // A missing adapter counts as 0, so await can poll before the pager is set up.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    // The home list refreshes every enabled feed, under the work tag of cat_id -1.

    /** The catalogue's feeds moved to a local server, which answers each path with its kind of feed, and workers that run. */
    private void serveCatalogueFeeds() throws Exception {
        // Stub feed files are read from paths relative to the working directory.
        String rss = new String(Files.readAllBytes(Paths.get("stubs/server/data/rss.xml")), "UTF-8");
        String atom = new String(Files.readAllBytes(Paths.get("stubs/server/data/atom.xml")), "UTF-8");
        // Paths under /feed/ get RSS, /feeds/posts/default gets Atom, and every other path gets a
        // one-post WordPress JSON array.
        feeds.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                return new MockResponse().setBody(path.startsWith("/feed/") ? rss : path.startsWith("/feeds/posts/default") ? atom
                        : "[{\"id\":7,\"date\":\"2024-05-01T10:00:00\",\"link\":\"http://portal.example.com/p7\","
                        + "\"title\":{\"rendered\":\"Post WP\"},\"content\":{\"rendered\":\"<p>texto</p>\"}}]");
            }
        });
        feeds.start();
        String host = "http://" + feeds.getHostName() + ":" + feeds.getPort();
        Executors.newSingleThreadExecutor().submit(() -> app.getAppComponent().database.getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE feed SET feedUrl = ? || substr(feedUrl, instr(substr(feedUrl, 9), '/') + 8)", new Object[]{host})).get();
        // Installs a WorkManager in which the queued refresh workers run.
        ScreenTestSupport.useWorkManager(app);
    }

    /** Whether the home list's refresh work has run (at least once, when ran) and none of it is still going. */
    private boolean homeWorkFinished(boolean ran) {
        try {
            // get() blocks on WorkManager's future for the work under the home list's tag.
            List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("tag_cat_feeds_refresh_work-1").get();
            // With ran false, an empty list passes, because allMatch on no items is true. With ran
            // true, at least one work item must exist.
            return (!ran || !work.isEmpty()) && work.stream().allMatch(info -> info.getState().isFinished());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aStartFromTheLauncherFillsTheHomeListWithoutAPull() throws Exception {
        serveCatalogueFeeds();
        Prefs.get(app).edit().putBoolean("has_subscription", true).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, StartActivity.class.getName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        ScreenTestSupport.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        // MainActivity is built from the Intent StartActivity started, as it would be on a real
        // launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // The 6 entries of setUp, and the 3 RSS, 2 Atom and 1 WordPress posts of the catalogue's feeds.
        ScreenTestSupport.await(() -> list(page(main).requireView()).getAdapter().getItemCount() == 12);
    }

    @Test
    public void aPullOnTheHomeListEndsWithTheSpinnerOffOnceItsWorkHasFinished() throws Exception {
        serveCatalogueFeeds();
        MainActivity main = start(true);
        for (String layout : LAYOUTS) {
            showLayout(layout);
            // Waits out any refresh the layout switch started, with ran false so that having no
            // work counts as finished.
            ScreenTestSupport.await(() -> homeWorkFinished(false));
            SwipeRefreshLayout spinner = page(main).requireView().findViewById(R.id.swipe_refresh_layout);
            // The spinner is turned on by hand because onRefresh is called directly rather than
            // through a swipe.
            spinner.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) page(main)).onRefresh();
            // Passes only once refresh work exists, all of it has finished, and the page has
            // turned the spinner off.
            ScreenTestSupport.await(() -> homeWorkFinished(true) && !spinner.isRefreshing());
        }
    }

    // The defaults a test replaced go back for the tests after it; so do the WorkManager and the server.
    @After
    public void restoreRemoteConfigDefaults() throws Exception {
        RemoteConfig.getInstance().firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Clears the WorkManager that useWorkManager installed.
        WorkManagerImpl.setDelegate(null);
        feeds.shutdown();
    }
}
