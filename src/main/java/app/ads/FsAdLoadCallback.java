/*
 * Receives the result of an AdMob interstitial load for the fullscreen YouTube player. It stores
 * the loaded ad on the activity, or clears it on failure, and then fires the matching Prefs
 * trigger with the stored context.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;

public final class FsAdLoadCallback extends InterstitialAdLoadCallback {
    public final YoutubePlayerFsActivity activity;
    public final Activity context;

    /**
     * At the call site in PlayerActionRunnable, the same activity is passed for both arguments.
     */
    public FsAdLoadCallback(YoutubePlayerFsActivity activity, YoutubePlayerFsActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // A null field makes PlayerActionRunnable's admob readiness check report not ready, so a
        // later play event can start another load.
        activity.admobInterstitial = null;
        Prefs.triggerInterstitialAdFailed(context);
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        activity.admobInterstitial = interstitialAd;
        Prefs.triggerInterstitialAdLoaded(context);
    }
}
