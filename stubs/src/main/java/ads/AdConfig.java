// Stand-in for the RecyclerView ad-wrapper library (an adapter wrapper that puts AdMob ads between
// a RecyclerView adapter's rows), not served by any registry here.
// A native ad row: the layout inflated for it (its root a NativeAdView) and how the ad is put
// into that view.
package ads;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public abstract class AdConfig {
    public int layoutId;

    public abstract void populateNativeAdView(NativeAd nativeAd, NativeAdView adView);
}
