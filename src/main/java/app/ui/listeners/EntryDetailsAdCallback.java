/*
 * Receives the interstitial ad load result for the entry details screen. It stores the ad on the
 * activity, or clears it on failure, and then signals the outcome through Prefs.
 */
package app.ui.listeners;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

import app.ads.Prefs;

public final class EntryDetailsAdCallback extends InterstitialAdLoadCallback {

    public final EntryDetailsActivity activity;

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.admobInterstitial = null;
        Prefs.triggerInterstitialAdFailed(activity);
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        // The field is set before Prefs is signalled, so code that reacts to the signal sees the
        // new ad.
        activity.admobInterstitial = interstitialAd;
        Prefs.triggerInterstitialAdLoaded(activity);
    }

    public EntryDetailsAdCallback(EntryDetailsActivity activity) {
        this.activity = activity;
    }
}
