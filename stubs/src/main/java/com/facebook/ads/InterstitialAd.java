// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served by any
// registry here: a plain ad that always loads blank.
// A load always succeeds; show() reports displayed and then dismissed on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder() {
            private InterstitialAdListener adListener;

            @Override
            public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
                adListener = listener;
                return this;
            }

            @Override
            public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> flags) {
                // The cache flags are ignored in this stub, unlike the Audience Network SDK, which
                // uses them to choose what media to preload.
                return this;
            }

            @Override
            public InterstitialLoadAdConfig build() {
                InterstitialAdListener listener = adListener;
                return () -> listener;
            }
        };
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.getAdListener();
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        loaded = false;
        // Nothing is displayed in this stub: the displayed, impression and dismissed callbacks are
        // posted in turn with no screen and no user action, unlike the Audience Network SDK, which
        // opens a full-screen ad and reports dismissal only when the user closes it.
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onLoggingImpression(this);
            }
            handler.post(() -> {
                if (listener != null) {
                    listener.onInterstitialDismissed(this);
                }
            });
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public interface InterstitialLoadAdConfig {
        InterstitialAdListener getAdListener();
    }

    public interface InterstitialAdLoadConfigBuilder {
        InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener);

        InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> flags);

        InterstitialLoadAdConfig build();
    }
}
