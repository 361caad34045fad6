// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms:play-services-ads), not
// served by any registry here: a plain ad that always loads blank.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
