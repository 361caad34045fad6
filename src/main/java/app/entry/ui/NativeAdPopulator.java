package app.entry.ui;

import admob.AdConfig;

import app.ads.BannerAds;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdPopulator extends AdConfig {
    @Override
    public final void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        try {
            BannerAds.bindNativeAdmobAd(nativeAd, adView);
        } catch (Exception ignored) {
        }
    }
}
