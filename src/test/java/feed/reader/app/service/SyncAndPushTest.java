/*
 * Checks the periodic feed sync and OneSignal pushes against a MockWebServer. setUp grants the
 * notification permission and replaces all feeds with one pointing at the server. It also installs
 * a WorkManager that runs work on one background thread. Each sync builds WorkerParameters by hand
 * and calls doWork on a helper thread, because Room refuses the main thread. Responses are queued
 * per sync or routed by a Dispatcher. Pushes go straight into OneSignal, and the tests then poll
 * the main looper until the notification or the queued work shows.
 */
package feed.reader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.onesignal.OneSignal;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import feed.reader.app.MyApplication;
import feed.reader.app.ScreenTestSupport;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.receiver.ActionReceiver;
import feed.reader.app.service.feed.FeedPeriodicSyncWorker;
import model.Feed;

/** The background sync's new-posts notification and the two kinds of push. */
@RunWith(RobolectricTestRunner.class)
public class SyncAndPushTest {
    private final MockWebServer server = new MockWebServer();
    private MyApplication app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Granting POST_NOTIFICATIONS lets notifications be posted on API levels that require the
        // runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notifications = app.getSystemService(NotificationManager.class);
        server.start();
        Feed feed = new Feed();
        feed.title = "Local";
        feed.feedUrl = server.url("/feed/").toString();
        feed.isFetch = 1;
        AppDatabase db = app.getAppComponent().database;
        // Deleting every stored feed first leaves this one as the only feed. The lambda returns
        // insertFeeds' result, so it fits Callable.
        background(() -> {
            db.feedDao().deleteAllFeeds();
            return db.feedDao().insertFeeds(List.of(feed));
        });
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(app.getPackageName()).build();
        // A single-thread executor, so enqueued work can run in the background during the test.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    @After
    public void tearDown() throws Exception {
        // Clears the WorkManager delegate and stops the server. Each test instance then starts its
        // own server in setUp.
        WorkManagerImpl.setDelegate(null);
        server.shutdown();
    }

    @Test
    public void backgroundSyncStoresNewEntriesAndNotifiesThemOnce() throws Exception {
        // Each serveFeed queues one response, consumed by the next sync's feed request.
        serveFeed();
        sync();
        assertEquals(2, background(() -> app.getAppComponent().database.entryDao().getAllEntryIds()).size());
        // One notification whose text names both new posts.
        assertEquals(1, shadowOf(notifications).size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        String lines = String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(lines, lines.contains("First post") && lines.contains("Second post"));

        // The second sync serves the same two items. They are already stored, so nothing is
        // posted. cancelAll first ensures the earlier notification is not counted again.
        notifications.cancelAll();
        serveFeed();
        sync();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void notificationsOffPostsNothing() throws Exception {
        // With notifications turned off the sync still stores both entries but posts nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("new_feed_entry_notifications", false).apply();
        serveFeed();
        sync();
        assertEquals(2, background(() -> app.getAppComponent().database.entryDao().getAllEntryIds()).size());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pushWithUrlAndButtonShowsANotificationWhoseButtonOpensTheUrl() throws Exception {
        // The payload carries a title, a text, a url and one action button.
        OneSignal.deliverRemoteNotification(app, new JSONObject("{\"title\":\"Breaking\",\"alert\":\"Read it\","
                + "\"custom\":{\"i\":\"n1\",\"u\":\"https://example.org/story\",\"a\":{\"actionButtons\":[{\"id\":\"Open\",\"text\":\"Open\"}]}}}"));
        // Delivery can finish after the call returns, so the test polls until exactly one
        // notification exists.
        await(() -> shadowOf(notifications).size() == 1);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Breaking", String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // getSavedIntent reads the intent behind the button's PendingIntent. Passing it to
        // ActionReceiver stands in for the tap. The receiver must open the url with ACTION_VIEW
        // and remove the notification.
        Intent button = shadowOf(posted.actions[0].actionIntent).getSavedIntent();
        new ActionReceiver().onReceive(app, button);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/story", opened.getDataString());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pushWithoutThemStartsASync() throws Exception {
        // A push with no url or buttons must enqueue one unique "one_time" work, tagged with the
        // sync worker's class name.
        OneSignal.deliverRemoteNotification(app, new JSONObject("{\"title\":\"News\",\"alert\":\"New posts\"}"));
        // The blocking get() on the work query runs on the helper thread.
        List<WorkInfo> work = background(() -> WorkManager.getInstance(app).getWorkInfosForUniqueWork("one_time").get());
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains(FeedPeriodicSyncWorker.class.getName()));
    }

    @Test
    public void feedWithPageOptionsStoresEachPagesTextAndLeavesNoPoolThreadRunning() throws Throwable {
        AppDatabase db = app.getAppComponent().database;
        background(() -> {
            // Every feed url gets a fragment holding page options. With css_query=p, the test
            // expects each linked page's p text to reach the entry content.
            db.getOpenHelper().getWritableDatabase().execSQL("UPDATE feed SET feedUrl = ?",
                    new Object[] {server.url("/feed/") + "#is_enabled=true&num_entries=5&css_query=p"});
            return null;
        });
        // Requests under /feed/ get an RSS with one item linking to /1. Any other path gets a page
        // with one paragraph.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/feed/")
                        ? "<rss><channel><title>Local</title><item><title>First post</title><link>" + server.url("/1")
                        + "</link><description>One</description></item></channel></rss>" : "<p>Page text</p>");
            }
        });
        // the pages are fetched and stored on a pool thread
        assertEquals(0, ScreenTestSupport.poolThreadsLeftBy(() -> {
            // Recorded before the sync so the wait below can ask for at least two new requests:
            // the feed and the linked page.
            int sent = server.getRequestCount();
            sync();
            await(() -> server.getRequestCount() >= sent + 2);
        }));
        // The page's paragraph text must be stored in the content of the entry for /1.
        assertTrue(background(() -> db.entryDao().getEntryByUrl(server.url("/1").toString())).content.contains("Page text"));
    }

    private void serveFeed() {
        server.enqueue(new MockResponse().setBody("<rss><channel><title>Local</title>"
                + "<item><title>First post</title><link>http://local/1</link><description>One</description></item>"
                + "<item><title>Second post</title><link>http://local/2</link><description>Two</description></item>"
                + "</channel></rss>"));
    }

    /** One run of the periodic sync, as WorkManager starts it with the app in the background. */
    private void sync() throws Exception {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        background(() -> new FeedPeriodicSyncWorker(app, params).doWork());
    }

    /**
     * Uses a new single-thread executor per call. get() blocks and rethrows a failure wrapped in
     * ExecutionException. shutdown() in finally lets the thread end after success or failure.
     */
    private static <T> T background(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms each time, about 10 s in
     * all. Unlike ScreenTestSupport.await, idle() runs due tasks without moving the looper clock.
     * The final assert fails the test if the condition never held.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}
