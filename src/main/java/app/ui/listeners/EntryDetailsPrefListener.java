/*
 * Reacts to two preference keys used as signals on the entry details screen. A temporary ad-hide
 * flag removes banner ads, or brings them back after a delay once cleared. An interstitial-closed
 * signal finishes the activity if back was pressed.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

import app.ads.Prefs;
import app.ads.RemoteConfigLoader;


import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class EntryDetailsPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final EntryDetailsActivity activity;

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys are ignored. A null key is not in the list, so it never reaches
        // key.getClass().
        if (Arrays.asList("is_temporary_hide_ad", "on_interstitial_ad_closed").contains(key)) {
            key.getClass();
            if (!key.equals("is_temporary_hide_ad")) {
                if (key.equals("on_interstitial_ad_closed") && activity.backPressed) {
                    // The 50 ms delay runs finish on the main thread after the ad-close signal has
                    // been handled, not during it.
                    new Handler(Looper.getMainLooper()).postDelayed(activity::finish, TimeUnit.MILLISECONDS.toMillis(50L));
                    return;
                }
                return;
            }
            if (Prefs.isTemporaryHideAd(activity)) {
                activity.destroyBannerAds();
                return;
            }
            long onShowBannerDelayMillis = RemoteConfigLoader.getOnShowBannerDelayMillis();
            // When the flag clears, banners reload after the remotely configured delay in
            // milliseconds.
            new Handler(Looper.getMainLooper()).postDelayed(activity::loadBannerAds, TimeUnit.MILLISECONDS.toMillis(onShowBannerDelayMillis));
        }
    }

    public EntryDetailsPrefListener(EntryDetailsActivity activity) {
        this.activity = activity;
    }
}
