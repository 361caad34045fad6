/*
 * Robolectric tests of the article screens. Before each test, two unread home entries are stored
 * in the Room database. Each test then opens an entry through EntryDetailActivity or the swiping
 * EntryDetailsActivity and checks one of these: the HTML handed to the WebView, the stored row,
 * the options menu, or the Intent the screen started. Database calls go through bg so they run off
 * the main thread. idle alternates short sleeps with draining the main looper, so background work
 * can post its results before assertions run. Tests that replace Firebase Remote Config defaults
 * rely on the After method to restore the XML defaults.
 */
package app.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.app.brazilnoticias.R;

import java.util.Collections;
import java.util.Map;

import app.ads.ActivityUtils;
import app.dialogs.ShareDialogFragment;
import feed.reader.app.MyApplication;
import feed.reader.app.ScreenTestSupport;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import model.EntryRecord;
import model.ShareTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The article screens, the in-app browser and the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Cast to MyApplication so the tests can reach the app component's database.
     */
    private MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Tests later open ids 1 and 2 as the first and second rows inserted here.
        for (int i = 1; i <= 2; i++) {
            EntryRecord entry = new EntryRecord();
            entry.feedId = 1;
            entry.title = "Title " + i;
            entry.url = "https://news.example/" + i;
            entry.content = "<p>Body " + i + "</p>";
            // 1000 - i gives 999 for entry 1 and 998 for entry 2, so entry 1 is the newer one.
            entry.dateMillis = 1000 - i;
            // Starts unread so the opening test can see the screen change it to 0.
            entry.isUnread = 1;
            entry.isShowInHome = 1;
            // bg blocks until the insert finishes, so both rows exist before any test body runs.
            bg(() -> app.getAppComponent().database.entryDao().insertEntry(entry));
        }
    }

    // Room refuses the main thread.
    private static <T> T bg(java.util.concurrent.Callable<T> call) {
        try {
            // get() blocks the caller until the callable finishes, returning its value or throwing
            // what it threw, wrapped.
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            // Any failure, including interruption, becomes an AssertionError, so lambdas and
            // callers need no checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the row fresh each call, so assertions see what the screen wrote, not the object
     * inserted in setUp.
     */
    private EntryRecord entry(int id) {
        return bg(() -> app.getAppComponent().database.entryDao().getEntryById(id));
    }

    /**
     * The entry id travels inside a nested Bundle stored under "i_bundle", which is the shape the
     * detail screen reads here.
     */
    private EntryDetailFragment open(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("entry_id", id);
        Intent intent = new Intent(app, EntryDetailActivity.class).putExtra("i_bundle", bundle)
                .putExtra("is_interstitial_loaded", true);
        // setup() runs create, start and resume before the fragment is looked up.
        EntryDetailActivity activity = Robolectric.buildActivity(EntryDetailActivity.class, intent).setup().get();
        idle();
        // Looked up by tag after idle; this returns null if the activity has not added the
        // fragment by then.
        return (EntryDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
    }

    /**
     * Twenty rounds of a 20 ms sleep plus a looper drain, about 400 ms in all. A single drain
     * would run only what is already queued, not results that background threads post later.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String page(EntryDetailFragment fragment) {
        // The ShadowWebView records the last loadDataWithBaseURL call, and .data is the HTML
        // string. If nothing was loaded yet, the record is null and this throws.
        return ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(fragment.mWebView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void openingAnEntryShowsItAndMarksItRead() {
        EntryDetailFragment fragment = open(1);
        assertTrue(page(fragment).contains("Title 1"));
        assertTrue(page(fragment).contains("Body 1"));
        // The row is re-read from the database, so this checks that opening wrote isUnread back as
        // 0, not just that the page showed it.
        assertEquals(0, entry(1).isUnread);
    }

    @Test
    public void bookmarkToggleIsStoredAndShown() {
        EntryDetailFragment fragment = open(1);
        // Dispatches through the activity's options menu, as a user tap would.
        shadowOf(fragment.requireActivity()).clickMenuItem(R.id.menu_toggle_bookmark);
        idle();
        // One toggle from the unbookmarked state must both store 1 and relabel the item with the
        // un-bookmark string.
        assertEquals(1, entry(1).isBookmarked);
        assertEquals(fragment.getString(R.string.context_toggle_un_bookmark), shadowOf(fragment.requireActivity())
                .getOptionsMenu().findItem(R.id.menu_toggle_bookmark).getTitle().toString());
    }

    @Test
    public void aLinkToAStoredArticleOpensItsPage() {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        EntryDetailFragment fragment = open(1);
        // Calls the WebView client's URL override directly with entry 2's stored URL, as if the
        // page navigated to that link.
        shadowOf(fragment.mWebView).getWebViewClient().shouldOverrideUrlLoading(fragment.mWebView, request("https://news.example/2"));
        // The next screen may start only after background work, so this polls until an Intent is
        // queued.
        ScreenTestSupport.await(() -> shadowOf(fragment.requireActivity()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(EntryDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Launching the Intent that was actually started proves it carries enough to show entry
        // 2's body, not just the right class.
        EntryDetailActivity activity = Robolectric.buildActivity(EntryDetailActivity.class, opened).setup().get();
        idle();
        assertTrue(page((EntryDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_entry_detail")).contains("Body 2"));
    }

    @Test
    public void fontSizeChangesThePage() {
        EntryDetailFragment fragment = open(1);
        String before = page(fragment);
        // commit writes synchronously, so the screen can react to the preference change during the
        // following idle.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("entry_detail_font_size", "4").commit();
        idle();
        assertNotEquals(before, page(fragment));
        // For the stored value "4", the test expects this exact CSS in the rebuilt page.
        assertTrue(page(fragment).contains("font-size:24px"));
    }

    @Test
    public void pagerSwipesToTheNextEntryOfTheList() {
        Bundle bundle = new Bundle();
        bundle.putInt("entry_id", 1);
        Intent intent = new Intent(app, EntryDetailsActivity.class).putExtra("i_bundle", bundle)
                .putExtra("is_interstitial_loaded", true);
        // EntryDetailsActivity pages through a list of entries, starting here at entry 1.
        EntryDetailsActivity activity = Robolectric.buildActivity(EntryDetailsActivity.class, intent).setup().get();
        idle();
        ViewPager2 pager = activity.findViewById(R.id.viewPager2);
        // Both seeded entries are home entries, so the pager holds exactly two pages.
        assertEquals(2, pager.getAdapter().getItemCount());
        // Passing false skips the scroll animation, so the page changes at once.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        idle();
        // entryBundle must follow the visible page; after one swipe it holds entry 2's URL.
        assertEquals("https://news.example/2", activity.entryBundle.getString("b_url"));
    }

    @Test
    public void shareSendsTheLinkThroughTheChosenApp() {
        EntryDetailFragment fragment = open(1);
        Bundle bundle = app_share(fragment);
        // Calls shareContent directly with a fixed target instead of going through the dialog's
        // UI.
        new ShareDialogFragment().shareContent(fragment.requireActivity(), bundle, ShareTarget.TELEGRAM);
        idle();
        Intent sent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        // The Intent is limited to the target's package, so only that app can receive it.
        assertEquals(ShareTarget.TELEGRAM.packageName, sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));
    }

    private static Bundle app_share(EntryDetailFragment fragment) {
        return ActivityUtils.buildShareBundle(null, fragment.title, fragment.url, "", fragment.url, "app");
    }

    @Test
    public void disallowedLinkIsBlocked() {
        EntryDetailFragment fragment = open(1);
        // The blocklist is a JSON array of host strings passed as a Remote Config default.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("webview_disallow_urls_json",
                (Object) "[\"ads.example\"]"));
        // setDefaultsAsync completes asynchronously, so idle lets it land before the checks.
        idle();
        WebResourceRequest blocked = request("https://ads.example/x.js");
        // A non-null response replaces the request for a listed host.
        assertNotNull(EntryDetailFragment.blockDisallowedRequest(fragment, blocked));
        // Null lets the WebView load the request normally, as it does for the entry's own site.
        assertNull(EntryDetailFragment.blockDisallowedRequest(fragment, request("https://news.example/1")));
    }

    private static WebResourceRequest request(String url) {
        // Only the URL varies. The request is a GET that is not for the main frame, not a
        // redirect, has no gesture and has no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void openInBrowserEntryOpensTheInAppBrowser() {
        EntryDetailFragment fragment = open(1);
        // Turning on the custom WebView flag makes the browser menu item open MyWebViewActivity.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("is_use_custom_webview", (Object) true));
        idle();
        shadowOf(fragment.requireActivity()).clickMenuItem(R.id.menu_open_in_browser);
        Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://news.example/1", started.getBundleExtra("i_bundle").getString("b_url"));
        MyWebViewActivity browser = Robolectric.buildActivity(MyWebViewActivity.class, started).setup().get();
        idle();
        // The browser loads the entry URL taken from the bundle it was started with.
        assertEquals("https://news.example/1", shadowOf((android.webkit.WebView) browser.findViewById(R.id.myWebView)).getLastLoadedUrl());
        // a mail link in the page goes to a mail app with its address and subject
        String mail = "mailto:redacao@news.example?subject=Title%201";
        // True means the client handled the mailto link itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, request(mail)));
        Intent mailIntent = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mailIntent.getAction());
        // The mail Intent carries the whole mailto URI unchanged, with the address and the encoded
        // subject.
        assertEquals(mail, mailIntent.getDataString());
        // After the mail link, a back press is expected to finish the browser.
        browser.onBackPressed();
        idle();
        assertTrue(browser.isFinishing());
    }

    // The defaults this test replaced go back for the tests after it.
    @org.junit.After
    public void restoreRemoteConfigDefaults() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(com.app.brazilnoticias.R.xml.remote_config_defaults);
    }
}
