/*
 * Forwards three Google Mobile Ads callbacks for a native ad to Prefs, each with the stored
 * activity: a load calls triggerNativeAdLoaded, a click calls triggerNativeAdClicked and a failed
 * load calls triggerNativeAdFailed. Opened, closed and impression events do nothing.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
* Reports load, click and failure events of the ad to {@link Prefs}.
*/
public final class ActivityAdListener extends AdListener {
    public final Activity activity;

    /**
     * Accepts only a FragmentActivity but keeps it as a plain Activity, which is all the Prefs
     * calls need.
     */
    public ActivityAdListener(androidx.fragment.app.FragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override public void onAdOpened() { }
    @Override public void onAdLoaded() {
        Prefs.triggerNativeAdLoaded(activity);
    }
    @Override public void onAdClicked() {
        Prefs.triggerNativeAdClicked(activity);
    }
    @Override public void onAdClosed() { }
    @Override public void onAdImpression() { }

    @Override public void onAdFailedToLoad(LoadAdError e) {
        Prefs.triggerNativeAdFailed(activity);
    }
}
