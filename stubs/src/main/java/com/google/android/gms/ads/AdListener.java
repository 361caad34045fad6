// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms:play-services-ads), not
// served by any registry here: a plain ad that always loads blank.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
