/*
 * Handles an interstitial ad load for the entry detail screen. Success stores the ad on the
 * activity and failure clears it; either outcome is then reported through Prefs.
 */
package app.ui.listeners;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;

import app.ads.Prefs;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final EntryDetailActivity activity;

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.admobInterstitial = null;
        Prefs.triggerInterstitialAdFailed(activity);
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        // The ad field is updated before Prefs is notified, so reactions to the signal read the
        // current value.
        activity.admobInterstitial = interstitialAd;
        Prefs.triggerInterstitialAdLoaded(activity);
    }

    public InterstitialLoadCallback(EntryDetailActivity activity) {
        this.activity = activity;
    }
}
