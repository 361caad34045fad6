/*
 * Reacts to the app-wide lifecycle. Start marks the app as in the foreground and fetches remote
 * config; stop marks it as in the background and schedules a periodic feed sync that needs a
 * network connection. The other callbacks are empty. The sync interval comes from remote config
 * and is bounded below before the request is built.
 */
package feed.reader.app;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.TimeUnit;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import config.RemoteConfig;

import feed.reader.app.service.feed.FeedPeriodicSyncWorker;

import app.ads.RemoteConfigLoader;

public class AppLifecycleObserver implements DefaultLifecycleObserver {
    public final Context context;
    /**
     * Process-wide flag, set true by onStart and false by onStop. An activity's onRestart still
     * sees it false when the app comes back from the background.
     */
    public static boolean isAppInForeground = false;

    public AppLifecycleObserver(Context context) {
        this.context = context;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // Runs on every return to the foreground, so remote config is fetched each time.
        isAppInForeground = true;
        RemoteConfigLoader.fetchRemoteConfig(context);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        isAppInForeground = false;
        // Values under 15 fall back to 60: for example 10 becomes 60, while 30 stays 30.
        long intervalMinutes = RemoteConfig.getInstance().getLong("app_sync_interval_in_minutes");
        if (intervalMinutes < 15) {
            intervalMinutes = 60;
        }
        // Keep the repeat interval at 15 minutes or more
        if (TimeUnit.MINUTES.toMillis(intervalMinutes) < PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS) {
            intervalMinutes = TimeUnit.MILLISECONDS.toMinutes(PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS);
        }
        // The sync only runs while a network connection is available.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(FeedPeriodicSyncWorker.class, intervalMinutes, TimeUnit.MINUTES);
        builder.setConstraints(constraints);
        PeriodicWorkRequest request = builder.addTag("tag_periodic_refresh_work").build();
        WorkManager workManager = WorkManager.getInstance(context);
        // KEEP leaves an already scheduled periodic sync untouched, so a changed remote interval
        // has no effect while the old work stays scheduled.
        workManager.enqueueUniquePeriodicWork("periodic_refresh_work_name", ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
