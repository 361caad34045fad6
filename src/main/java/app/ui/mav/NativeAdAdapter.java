package app.ui.mav;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.AdConfig;

import app.ads.BannerAds;

public final class NativeAdAdapter extends AdConfig {

    @Override
    public final void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        try {
            BannerAds.bindNativeAdmobAd(nativeAd, adView);
        }
        catch (Exception ex) {

        }
    }
}
