// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served by any
// registry here: a plain ad that always loads blank.
// A loaded native ad has empty texts and no call to action.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private boolean loaded;
    private boolean destroyed;

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    /**
     * Every text getter returns an empty string and hasCallToAction returns false in this stub,
     * even after a load, unlike the Audience Network SDK, which returns the loaded ad's own
     * content.
     */
    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public NativeLoadAdConfigBuilder buildLoadAdConfig() {
        return new NativeLoadAdConfigBuilder() {
            private NativeAdListener adListener;

            @Override
            public NativeLoadAdConfigBuilder withAdListener(NativeAdListener listener) {
                adListener = listener;
                return this;
            }

            @Override
            public NativeLoadAdConfig build() {
                NativeAdListener listener = adListener;
                return () -> listener;
            }
        };
    }

    /**
     * A load always succeeds here without any request: onMediaDownloaded then onAdLoaded are
     * posted to the main thread and onError is never called, unlike the Audience Network SDK,
     * which fetches the ad and can fail.
     */
    public void loadAd(NativeLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            NativeAdListener listener = config.getAdListener();
            if (listener != null) {
                listener.onMediaDownloaded(this);
                listener.onAdLoaded(this);
            }
        });
    }

    public void unregisterView() {
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public interface NativeLoadAdConfig {
        NativeAdListener getAdListener();
    }

    public interface NativeLoadAdConfigBuilder {
        NativeLoadAdConfigBuilder withAdListener(NativeAdListener listener);

        NativeLoadAdConfig build();
    }

    public enum NativeComponentTag {
        AD_ICON,
        AD_TITLE,
        AD_BODY,
        AD_SOCIAL_CONTEXT,
        AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
            if (view != null) {
                view.setTag(tag);
            }
        }
    }
}
