// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served by any
// registry here: a plain ad that always loads blank.
// The view stays an empty box of its ad size; a load reports success on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder() {
            private AdListener listener;

            @Override
            public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
                listener = adListener;
                return this;
            }

            @Override
            public AdViewLoadConfig build() {
                AdListener adListener = listener;
                return () -> adListener;
            }
        };
    }

    public void loadAd() {
        loadAd(buildLoadAdConfig().build());
    }

    public void loadAd(AdViewLoadConfig config) {
        // A load here never contacts a server and never calls onError; it posts onAdLoaded and
        // then onLoggingImpression at once, unlike the Audience Network SDK, which requests an ad,
        // can report failure, and logs an impression only once the ad is shown.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            requestLayout();
            AdListener listener = config.getAdListener();
            if (listener != null) {
                listener.onAdLoaded(this);
                listener.onLoggingImpression(this);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() < 0 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.getWidth() * density);
        int height = Math.round(adSize.getHeight() * density);
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(width, widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    public interface AdViewLoadConfig {
        AdListener getAdListener();
    }

    public interface AdViewLoadConfigBuilder {
        AdViewLoadConfigBuilder withAdListener(AdListener adListener);

        AdViewLoadConfig build();
    }
}
