/*
 * Splash screen: on create it applies the settings defaults once, waits a delay, then launch opens
 * MainActivity and finishes the splash. The delay is fixed at five seconds on the first run and
 * afterwards comes from remote config, with negatives clamped to zero. resetAppData is a static
 * helper that clears per-feed, per-category and YouTube state together with cached rows.
 * ActivityRef keeps only a weak reference to a StartActivity.
 */
package feed.reader.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.app.brazilnoticias.R;

import data.AppComponent;

import app.model.ModuleEntity;

import feed.reader.app.service.TemplateClients;
import feed.reader.app.ui.activities.MainActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.CategoryRecord;
import model.Feed;

import config.RemoteConfig;

import app.ads.Prefs;

public class StartActivity extends AppCompatActivity {

    /**
     * The weak reference lets the activity be collected while a holder still exists, so get() can
     * return null after it is gone.
     */
    public static final class ActivityRef {
        public final WeakReference<StartActivity> activity;

        public ActivityRef(StartActivity activity) {
            this.activity = new WeakReference<>(activity);
        }
    }

    /**
     * Resets per-feed, per-category and YouTube state and deletes cached rows. context's application
     * must be MyApplication, and the call must run off the main thread (Room refuses the database
     * there). Any exception, including a failed cast, is swallowed, and steps before it stay applied.
     */
    public static void resetAppData(Context context) {
        AppComponent appComponent = null;
        try {
            appComponent = ((MyApplication) context.getApplicationContext()).getAppComponent();
            Prefs.setNavigationSelectedItem(context, R.id.navigation_home);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_popup_app_rater", true).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_popup_app_new_update_dialog", true).apply();
            Prefs.getEntryLayoutType(context);
            Prefs.setTemporaryHideAd(context, false);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_youtube_kinds_updated", false).apply();
            // An empty token makes loadMoreSearchResults return early, and the search flag is
            // cleared alongside it.
            Prefs.setYoutubeNextPageToken(context, "");
            Prefs.setYoutubeSearching(context, false);
            // Only enabled feeds are reset; a null or empty list skips the loop.
            List<Feed> feeds = appComponent.database.feedDao().getEnabledFeeds();
            if (feeds != null && !feeds.isEmpty()) {
                Iterator<Feed> it = feeds.iterator();
                while (it.hasNext()) {
                    int feedId = it.next().id;
                    Prefs.setFeedRefreshed(context, feedId, false);
                    Prefs.setFeedListPosition(context, feedId, 0);
                }
            }
            List<CategoryRecord> categories = appComponent.getCategories();
            if (categories != null && !categories.isEmpty()) {
                for (CategoryRecord categoryRecord : categories) {
                    int categoryId = categoryRecord.id;
                    Prefs.setCategoryRefreshed(context, categoryId, false);
                    Prefs.setCategoryListPosition(context, categoryId, 0);
                }
            }
            // Only the deep-link feed's entries are deleted; the feed row itself stays.
            Feed feed = appComponent.database.feedDao().getDeepLinkFeed();
            if (feed != null) {
                appComponent.database.entryDao().deleteEntriesByFeedId(feed.id);
            }
            appComponent.database.searchDao().deleteAllEntries();
            // With the token empty and the flag false for each kind, refreshKindVideos passes both
            // of its checks again, while loadMoreKindVideos returns early on the empty token.
            List<ModuleEntity> kinds = appComponent.database.youtubeKindDao().getYoutubeModules();
            if (kinds != null && !kinds.isEmpty()) {
                for (ModuleEntity kind : kinds) {
                    int kindId = kind.id;
                    Prefs.setYoutubeNextPageTokenAt(context, "", kindId);
                    Prefs.setYoutubeSearchingAt(context, kindId, false);
                }
            }
            // The raw list is passed straight back to the delete call.
            List videos = appComponent.database.youtubeVideoDao().getAll();
            if (videos != null && !videos.isEmpty()) {
                appComponent.database.youtubeVideoDao().delete(videos);
            }
            // The same clear that resetSearch runs, but here on the calling thread.
            appComponent.database.youtubeSearchDao().clear();
        } catch (Exception unused) {
        }
    }

    /**
     * Opens the home screen and closes the splash. A restart from BaseActivity.openHome
     * (extra is_go_home) opens it on the home item.
     */
    public static void launch(Context context) {
        // The context must be an Activity; onCreate passes the splash itself.
        Activity activity = (Activity) context;
        if (activity.getIntent().getBooleanExtra("is_go_home", false)) {
            Prefs.setNavigationSelectedItem(context, R.id.navigation_home);
        }
        // Lists the app in the shared client list; the worker does nothing once it is listed.
        WorkManager.getInstance(context).enqueueUniqueWork("template_clients_work", ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(TemplateClients.class));
        Intent intent = new Intent(context, MainActivity.class);
        // Opens the home screen without a transition animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return to it.
        activity.finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_loading_appicon);
        // The same name getDefaultSharedPreferences uses, so values written here are the ones read
        // elsewhere through the default preferences.
        String prefsName = getPackageName() + "_preferences";
        SharedPreferences sharedPreferences = getSharedPreferences("_has_set_default_values", MODE_PRIVATE);
        // The flag is kept in its own preferences file; once it is true, this block is skipped on
        // later launches.
        if (!sharedPreferences.getBoolean("_has_set_default_values", false)) {
            // The defaults of the settings screen, in the default preferences name, private mode.
            PreferenceManager.setDefaultValues(this, prefsName, MODE_PRIVATE, R.xml.preferences, false);
            sharedPreferences.edit().putBoolean("_has_set_default_values", true).apply();
        }
        long delayMillis;
        if (getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean("is_splash_delay_first_run", true)) {
            delayMillis = TimeUnit.SECONDS.toMillis(5L);
            // Only the first launch waits the fixed delay.
            getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean("is_splash_delay_first_run", false).apply();
        } else {
            // Example: a remote value of 3 gives 3000 ms, and -2 is clamped to 0, so launch runs
            // at once.
            long delaySeconds = RemoteConfig.getInstance().getLong("app_splash_delay_seconds");
            delayMillis = TimeUnit.SECONDS.toMillis(delaySeconds < 0L ? 0L : delaySeconds);
        }
        // Handler() binds to the calling thread's looper, here the main thread, so launch runs on
        // the UI thread after delayMillis.
        new Handler().postDelayed(() -> launch(this), delayMillis);
    }
}
