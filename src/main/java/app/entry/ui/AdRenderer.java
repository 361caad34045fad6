package app.entry.ui;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.AdConfig;
import app.ads.BannerAds;

public final class AdRenderer extends AdConfig {

    @Override
    public final void populateNativeAdView(NativeAd ad, NativeAdView adView) {
        try {
            BannerAds.bindNativeAdmobAd(ad, adView);
        } catch (Exception e) {
        }
    }
}
