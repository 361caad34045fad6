// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk), not
// served by any registry here: plain ads that always load blank.
// Loads succeed on the main thread; showInterstitial reports opened, shown and then closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.HashMap;
import java.util.Map;

public abstract class IronSource {
    private static final String TAG = "IronSource";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, String> metaData = new HashMap<>();
    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean interstitialReady;
    private static boolean interstitialLoading;
    private static String userId;
    private static Boolean consent;

    public enum AD_UNIT {
        REWARDED_VIDEO("rewardedVideo"),
        INTERSTITIAL("interstitial"),
        OFFERWALL("offerwall"),
        BANNER("banner"),
        NATIVE_AD("nativeAd");

        private final String value;

        AD_UNIT(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Only logs the app key and ignores the activity and ad units, where the SDK starts its setup
     * and fetches its configuration.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.d(TAG, "init " + appKey);
    }

    /**
     * Empty, as is onPause, while the SDK uses these activity lifecycle calls.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setConsent(boolean given) {
        consent = given;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        loadBanner(banner, null);
    }

    /**
     * Always reports a loaded banner and never calls onAdLoadFailed, unlike the SDK, whose loads
     * can fail; the placement name is ignored.
     */
    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        handler.post(() -> banner.reportLoaded(new AdInfo(AD_UNIT.BANNER.toString())));
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Never reports onAdLoadFailed: a load always ends in onAdReady on the next main-loop turn.
     */
    public static void loadInterstitial() {
        if (interstitialReady || interstitialLoading) {
            return;
        }
        interstitialLoading = true;
        handler.post(() -> {
            interstitialLoading = false;
            interstitialReady = true;
            if (interstitialListener != null) {
                interstitialListener.onAdReady(new AdInfo(AD_UNIT.INTERSTITIAL.toString()));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    public static void showInterstitial(String placementName) {
        AdInfo adInfo = new AdInfo(AD_UNIT.INTERSTITIAL.toString());
        if (!interstitialReady) {
            handler.post(() -> {
                if (interstitialListener != null) {
                    interstitialListener.onAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"), adInfo);
                }
            });
            return;
        }
        interstitialReady = false;
        handler.post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onAdOpened(adInfo);
                interstitialListener.onAdShowSucceeded(adInfo);
            }
            handler.post(() -> {
                if (interstitialListener != null) {
                    interstitialListener.onAdClosed(adInfo);
                }
            });
        });
    }
}
