/*
 * Receives the outcome of an AdMob interstitial load for the YouTube search screen. It stores the
 * ad on the activity, or clears it on failure, and then fires the matching Prefs trigger with that
 * activity.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;

public final class SearchAdLoadCallback extends InterstitialAdLoadCallback {
    public final YoutubeSearchActivity activity;

    public SearchAdLoadCallback(YoutubeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Null marks that no AdMob interstitial is held for the search screen.
        activity.adMobInterstitial = null;
        Prefs.triggerInterstitialAdFailed(activity);
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        activity.adMobInterstitial = interstitialAd;
        Prefs.triggerInterstitialAdLoaded(activity);
    }
}
