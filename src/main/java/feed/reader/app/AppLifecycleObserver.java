package feed.reader.app;

import android.content.Context;
import android.os.Build;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import p2.b_2;
import p2.k_2;

import config.RemoteConfig;

import q2.b0_2;
import q2.v_2;

import app.ads.RemoteConfigLoader;

public class AppLifecycleObserver implements DefaultLifecycleObserver {
    public final Context context;
    /**
     * Process-wide flag, set true by onStart and false by onStop.
     */
    public static boolean isAppInForeground = false;

    public AppLifecycleObserver(Context context) {
        this.context = context;
    }

    @Override
    public final void a(LifecycleOwner owner) {
    }

    @Override
    public final void b(LifecycleOwner owner) {
    }

    @Override
    public final void d(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // Remote config is fetched again each time the app comes to the foreground.
        isAppInForeground = true;
        RemoteConfigLoader.fetchRemoteConfig(context);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        isAppInForeground = false;
        // Values below 15, including zero or negative, become 60 minutes, not 15.
        long intervalMinutes = RemoteConfig.getInstance().getLong("app_sync_interval_in_minutes");
        if (intervalMinutes < 15) {
            intervalMinutes = 60;
        }
        // Keep the repeat interval at 15 minutes or more
        if (TimeUnit.MINUTES.toMillis(intervalMinutes) < 900000) {
            intervalMinutes = TimeUnit.MILLISECONDS.toMinutes(900000);
        }
        long repeatInterval = intervalMinutes;
        LinkedHashSet contentUriTriggerSet = new LinkedHashSet<>();
        Set contentUriTriggers = Build.VERSION.SDK_INT >= 24 ? jc.k_2.R(contentUriTriggerSet) : jc.o_2.a;
        b_2 constraints = new b_2(2, false, false, false, false, -1L, -1L, contentUriTriggers);
        k_2.a_2 builder = new k_2.a_2(repeatInterval, TimeUnit.MINUTES);
        builder.b.j = constraints;
        k_2 request = (k_2) ((k_2.a_2) builder.a("tag_periodic_refresh_work")).b();
        b0_2 workManager = b0_2.g(context);
        // Runs on every stop. The fixed unique name and KEEP tie all calls to one periodic
        // request.
        new v_2(workManager, "periodic_refresh_work_name", p2.c_2.KEEP, Collections.singletonList(request)).j();
    }
}
