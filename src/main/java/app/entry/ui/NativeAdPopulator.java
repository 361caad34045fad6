package app.entry.ui;

import ads.AdConfig;

import app.ads.BannerAds;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdPopulator extends AdConfig {
    @Override
    public final void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        try {
            BannerAds.bindNativeAdmobAd(nativeAd, adView);
        } catch (Exception ignored) {
        }
    }
}
