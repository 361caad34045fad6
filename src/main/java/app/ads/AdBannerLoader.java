/*
 * Sizes and loads one Google Mobile Ads banner when run. BannerAds.showAdmobBanner posts it to the
 * container, so it runs later on the UI thread, when the container may already report a measured
 * width. It puts the AdView into an emptied container and picks an adaptive or fixed size from a
 * remote-config flag for the top or bottom slot. It then sets the size, a no-op listener and a
 * fresh request, in that order.
 */
package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import config.RemoteConfig;

public final class AdBannerLoader implements Runnable {
    public final Activity activity;
    public final AdView adView;
    public final RelativeLayout container;
    public final String adUnitId;
    public final boolean bottom;

    public AdBannerLoader(Activity activity,
                          AdView adView,
                          RelativeLayout container,
                          String adUnitId,
                          boolean bottom) {
        this.activity = activity;
        this.adView = adView;
        this.container = container;
        this.adUnitId = adUnitId;
        this.bottom = bottom;
    }

    @Override public void run() {
        BannerNoOpAdListener mNoOpAdListener = new BannerNoOpAdListener();
        adView.setAdUnitId(adUnitId);
        // Clearing first leaves the AdView as the only child, so running this again does not stack
        // views, and it also detaches the AdView if this container already held it.
        container.removeAllViews();
        container.addView(adView);
        AdSize adSize;

        boolean shouldShowAdaptiveBanner = bottom
            ? RemoteConfig.getInstance().getBoolean("show_adaptive_banner_bottom")
            : RemoteConfig.getInstance().getBoolean("show_adaptive_banner_top");

        if (shouldShowAdaptiveBanner) {
            try {
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                float adWidthPixels = container.getWidth();

                // A container that has not been laid out yet reports width 0, so the full screen
                // width in pixels is used instead.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Adaptive sizes take a width in density-independent pixels. For example, 1080 px
                // at density 2.75 gives (int) 392.7 = 392 dp.
                int adWidth = (int) (adWidthPixels / density);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            } catch (Exception e) {
                // Any exception while measuring or sizing falls back to a fixed size: a smart
                // banner for the bottom slot and a standard banner for the top.
                adSize = bottom ? AdSize.SMART_BANNER : AdSize.BANNER;
            }
        } else {
            adSize = AdSize.BANNER;
        }

        // The size is set before loadAd is called, because the request is built for the size
        // already on the view.
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(mNoOpAdListener);
        adView.loadAd(adRequest);
    }
}
