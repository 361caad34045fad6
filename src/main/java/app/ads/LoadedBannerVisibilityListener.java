/*
 * LevelPlay banner listener that shows the given layout only when a banner loads. Unlike
 * BannerVisibilityListener, a presented ad screen does not change visibility, and failures leave
 * the layout as it was. The full-screen IronSource banner uses it with its container.
 */
package app.ads;

import android.view.View;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public final class LoadedBannerVisibilityListener implements LevelPlayBannerListener {
    public final RelativeLayout layout;

    public LoadedBannerVisibilityListener(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override public void onAdLoaded(AdInfo adInfo) {
        layout.setVisibility(View.VISIBLE);
    }
    @Override public void onAdScreenPresented(AdInfo adInfo) { }
    @Override public void onAdScreenDismissed(AdInfo adInfo) { }
    @Override public void onAdLoadFailed(IronSourceError error) { }
    @Override public void onAdClicked(AdInfo adInfo) { }
    @Override public void onAdLeftApplication(AdInfo adInfo) { }
}
