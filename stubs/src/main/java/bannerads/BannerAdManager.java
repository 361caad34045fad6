// Stand-in for the RecyclerView ad-wrapper library (an adapter wrapper that puts AdMob ads between
// a RecyclerView adapter's rows), not served by any registry here.
// Banner ads (AdViews of adSize from adUnitId), each shown in the row that adLayout makes.
package bannerads;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

import ads.AdAdapterWrapper;

public class BannerAdManager extends AdAdapterWrapper<AdView> {
    public String adUnitId;
    public AdSize adSize = AdSize.BANNER;
    public final List<String> testDeviceIds = new ArrayList<>();
    public BannerAdLayout adLayout;

    public BannerAdManager(Context context) {
        super(context);
    }

    public void pause() {
        for (AdView adView : fetchedAds) {
            adView.pause();
        }
    }

    public void resume() {
        for (AdView adView : fetchedAds) {
            adView.resume();
        }
    }

    @Override
    protected void fetchAd() {
        AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            private boolean done;

            @Override
            public void onAdLoaded() {
                if (!done) {
                    done = true;
                    adFetched(adView);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (!done) {
                    done = true;
                    adFetched(null);
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void destroyAd(AdView ad) {
        detach(ad);
        ad.destroy();
    }

    @Override
    protected ViewGroup createAdWrapper(ViewGroup parent) {
        return adLayout != null ? adLayout.createWrapper((RecyclerView) parent) : newFrame(parent.getContext());
    }

    @Override
    protected void bindAd(ViewGroup wrapper, AdView ad) {
        detach(ad);
        if (adLayout != null) {
            adLayout.addAdView(wrapper, ad);
        } else {
            wrapper.addView(ad);
        }
    }

    @Override
    protected void recycleAdWrapper(ViewGroup wrapper) {
        if (adLayout != null) {
            adLayout.removeAdView(wrapper);
        } else {
            wrapper.removeAllViews();
        }
    }
}
