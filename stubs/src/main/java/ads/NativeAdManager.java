// Stand-in for the RecyclerView ad-wrapper library (an adapter wrapper that puts AdMob ads between
// a RecyclerView adapter's rows), not served by any registry here.
// Native ads from one ad unit, each shown in the AdConfig's layout.
package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdManager extends AdAdapterWrapper<NativeAd> {
    public final String adUnitId;
    public AdConfig adConfig;

    public NativeAdManager(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    @Override
    protected void fetchAd() {
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(this::adFetched)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        adFetched(null);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void destroyAd(NativeAd ad) {
        ad.destroy();
    }

    @Override
    protected ViewGroup createAdWrapper(ViewGroup parent) {
        return newFrame(parent.getContext());
    }

    @Override
    protected void bindAd(ViewGroup wrapper, NativeAd ad) {
        if (adConfig == null || adConfig.layoutId == 0) {
            return;
        }
        NativeAdView adView = (NativeAdView) LayoutInflater.from(wrapper.getContext())
                .inflate(adConfig.layoutId, wrapper, false);
        adConfig.populateNativeAdView(ad, adView);
        wrapper.addView(adView);
    }
}
