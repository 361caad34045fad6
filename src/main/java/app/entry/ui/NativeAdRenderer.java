/*
 * Gives the ad manager a binding step that fills a native ad view through BannerAds; binding
 * errors are swallowed.
 */
package app.entry.ui;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.BannerAds;
import ads.AdConfig;

public final class NativeAdRenderer extends AdConfig {
    @Override
    public final void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        try {
            BannerAds.bindNativeAdmobAd(nativeAd, adView);
        } catch (Exception ignored) {
        }
    }
}
