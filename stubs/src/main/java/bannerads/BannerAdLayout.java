// Stand-in for the RecyclerView ad-wrapper library (an adapter wrapper that puts AdMob ads between
// a RecyclerView adapter's rows), not served by any registry here.
// How a banner row is laid out: the row view made for the list, and where the AdView goes in it.
package bannerads;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

public abstract class BannerAdLayout {
    public abstract ViewGroup createWrapper(RecyclerView parent);

    public abstract void addAdView(ViewGroup wrapper, AdView adView);

    public abstract void removeAdView(ViewGroup wrapper);
}
