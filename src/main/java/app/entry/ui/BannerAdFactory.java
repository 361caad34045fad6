/*
 * Supplies the RecyclerView banner-ad row hooks: it inflates a wrapper row, puts an AdView into
 * that row's ad_container, and takes it out again.
 */
package app.entry.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdView;

import bannerads.BannerAdLayout;

public final class BannerAdFactory extends BannerAdLayout {
    @Override
    public final void addAdView(ViewGroup view, AdView adView) {
        ((ViewGroup) view.findViewById(R.id.ad_container)).addView(adView);
    }

    @Override
    public final ViewGroup createWrapper(RecyclerView parent) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to attach the row.
        return (ViewGroup) LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_rectangle_banner_list, parent, false);
    }

    @Override
    public final void removeAdView(ViewGroup view) {
        ViewGroup viewGroup = view.findViewById(R.id.ad_container);
        // Only the first AdView child is removed, and the break ends the loop before removeViewAt
        // can shift later indices.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof AdView) {
                viewGroup.removeViewAt(i);
                break;
            }
        }
    }
}
