/*
 * Supplies the row used for rectangle banner ads in a list: it inflates a wrapper row and adds or
 * removes the AdView held inside that row's ad_container.
 */
package app.ui.mav;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdView;

import bannerads.BannerAdLayout;

public final class RectangleBannerAdapter extends BannerAdLayout {

    @Override
    public final ViewGroup createWrapper(RecyclerView parent) {
        return (ViewGroup)LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_rectangle_banner_list, parent,
                        false);
    }

    @Override
    public final void addAdView(ViewGroup view, AdView adView) {
        ViewGroup parentLayout = view.findViewById(R.id.ad_container);
        parentLayout.addView(adView);
    }

    @Override
    public final void removeAdView(ViewGroup view) {
        ViewGroup parentLayout = view.findViewById(R.id.ad_container);

        // Removes only the first AdView child. The loop stops right after removing it, so the
        // shift in child indexes never matters.
        for(int i = 0; i < parentLayout.getChildCount(); i++) {
            if(parentLayout.getChildAt(i) instanceof AdView) {
                parentLayout.removeViewAt(i);
                break;
            }
        }
    }
}
