package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.Executors;

import feed.reader.app.MyApplication;
import feed.reader.app.StartActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import model.EntryRecord;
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

/** Deep links to a WordPress site, served by a local server acting as the HTTP proxy for its host. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // As a proxy it gets the absolute URL.
                String path = request.getRequestLine().split(" ")[1].replaceFirst("^http://portal\\.example\\.com", "");
                if (path.equals("/post-301/")) {
                    return new MockResponse().setBody("<html><head><link rel='shortlink' href='http://portal.example.com/?p=301'>"
                            + "</head><body class='single postid-301'>Obras</body></html>");
                }
                if (path.equals("/wp-json/wp/v2/posts?_embed&include=301")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("[{\"id\":301,"
                            + "\"date\":\"2026-12-01T10:00:00\",\"link\":\"http://portal.example.com/post-301/\","
                            + "\"title\":{\"rendered\":\"Prefeitura anuncia obras\"},\"content\":{\"rendered\":\"<p>Obras</p>\"}}]");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void linkToAPostPageOpensThatArticle() throws Exception {
        Intent opened = open("http://portal.example.com/post-301/");
        assertEquals(EntryDetailActivity.class.getName(), opened.getComponent().getClassName());
        EntryRecord entry = Executors.newSingleThreadExecutor().submit(() -> ((MyApplication) RuntimeEnvironment.getApplication())
                .getAppComponent().database.entryDao().getEntryByUrl("http://portal.example.com/post-301/")).get();
        assertNotNull(entry);
        assertEquals("Prefeitura anuncia obras", entry.title);
        assertEquals(entry.id, opened.getBundleExtra("i_bundle").getInt("entry_id"));
    }

    @Test
    public void linkToAnUnknownPageGoesHome() {
        Intent opened = open("http://portal.example.com/nada/");
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("is_go_home", false));
    }

    private static Intent open(String link) {
        Activity activity = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
