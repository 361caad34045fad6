package app.ui.listeners;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;

import app.ads.Prefs;

/**
 * Load result handler for the EntryDetailActivity interstitial. It stores the outcome on the
 * activity and signals it through Prefs.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final EntryDetailActivity activity;

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        EntryDetailActivity entryDetailActivity = this.activity;
        // Cleared on failure, so the field is null after any failed load.
        entryDetailActivity.admobInterstitial = null;
        Prefs.triggerInterstitialAdFailed(entryDetailActivity);
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        EntryDetailActivity entryDetailActivity = this.activity;
        // Stored before the loaded signal fires, so code reacting to that signal finds the ad set.
        entryDetailActivity.admobInterstitial = interstitialAd;
        Prefs.triggerInterstitialAdLoaded(entryDetailActivity);
    }

    public InterstitialLoadCallback(EntryDetailActivity entryDetailActivity) {
        this.activity = entryDetailActivity;
    }
}
