package app.ui.mav;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.x_2;
import androidx.recyclerview.widget.RecyclerView;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdView;

public final class RectangleBannerAdapter extends x_2 {

    @Override
    public final ViewGroup o(RecyclerView parent) {
        return (ViewGroup)LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_rectangle_banner_list, parent,
                        false);
    }

    @Override
    public final void i(ViewGroup view, AdView adView) {
        ViewGroup parentLayout = view.findViewById(R.id.ad_container);
        parentLayout.addView(adView);
    }

    @Override
    public final void z(ViewGroup view) {
        ViewGroup parentLayout = view.findViewById(R.id.ad_container);

        for(int i = 0; i < parentLayout.getChildCount(); i++) {
            if(parentLayout.getChildAt(i) instanceof AdView) {
                parentLayout.removeViewAt(i);
                break;
            }
        }
    }
}
