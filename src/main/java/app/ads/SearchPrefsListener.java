/*
 * Watches shared preferences for the interstitial-closed key. If the user had pressed back on the
 * search screen, it finishes the activity shortly afterwards on the main thread.
 */
package app.ads;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class SearchPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final YoutubeSearchActivity activity;

    public SearchPrefsListener(YoutubeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String[] keys = new String[]{"on_interstitial_ad_closed"};
        // Both the one-entry list and the equals test pass only for on_interstitial_ad_closed, so
        // any other key, including null, is ignored.
        if (Arrays.asList(keys).contains(key)) {
            if ("on_interstitial_ad_closed".equals(key)) {
                if (activity.backPressed) {
                    // Posting to the main looper runs finish and onExit on the UI thread about 50
                    // ms later, whatever thread delivered the change.
                    new Handler(Looper.getMainLooper()).
                            postDelayed(() -> {
                                activity.finish();
                                ActivityUtils.onExit(activity);
                            },
                                    TimeUnit.MILLISECONDS.toMillis(50L));
                }
            }
        }
    }
}
