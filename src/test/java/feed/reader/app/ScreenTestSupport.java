package feed.reader.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.function.ThrowingRunnable;

/** What the tests that run screens against a local server share. */
public final class ScreenTestSupport {
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    /** A fresh WorkManager for this test's application, on one background thread (the static one outlives a test). */
    public static void useWorkManager(Application app) {
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(app.getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
    }

    /** lifecycle 2.3's AndroidViewModelFactory keeps the Application of the first test that used it. */
    public static void resetViewModelFactory() throws ReflectiveOperationException {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    /** Anything else the screens fetch (suggestions, thumbnails, feeds) goes to the local server, not out. */
    public static void proxyTo(MockWebServer server) {
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", server.getHostName());
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getPort()));
        }
    }

    public static void clearProxy() {
        for (String key : PROXY_KEYS) {
            System.clearProperty(key);
        }
    }

    /** Runs the main looper, moving its clock 50 ms a step, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The pool threads ("pool-N-thread-M") that the job's second run starts and that are still alive
     * 2 s after it; the first run starts the executors the app keeps.
     */
    public static int poolThreadsLeftBy(ThrowingRunnable job) throws Throwable {
        job.run();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        job.run();
        int left = 0;
        for (int i = 0; i < 40; i++) {
            left = 0;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                    left++;
                }
            }
            if (left == 0) {
                break;
            }
            Thread.sleep(50);
        }
        return left;
    }
}
