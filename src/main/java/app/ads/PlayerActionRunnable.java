/*
 * Carries one state code, with optional error text, from the fullscreen YouTube player's JS
 * interface and acts on the activity when run. The activity's flags are shared with other code:
 * loadAdOnPlay gates a single interstitial load, and the subscription check and interstitialLoaded
 * suppress ads. playRequested is set by state 0 and cleared by state 1. One remote config key
 * picks both the readiness check and the loader, and an admob load reports back through
 * FsAdLoadCallback.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;

import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;

import config.RemoteConfig;

import java.util.Objects;

/**
 * State -100 handles player errors, 0 records whether to autoplay, and 1 loads an interstitial at
 * most once and clears playRequested. Other states do nothing.
 */
public final class PlayerActionRunnable implements Runnable {
    public final YoutubePlayerFsActivity.JsInterface jsInterface;
    public final int state;
    public final String errorText;
    public final YoutubePlayerFsActivity activity;

    @Override
    public final void run() {
        if (state == -100) {
            // Errors 101 and 150: open the video on youtu.be instead.
            if (!TextUtils.isEmpty(errorText) && (errorText.contains("101") || errorText.contains("150"))) {
                String videoId = com.google.android.gms.internal.measurement.HtmlHelpers.youtubeId(activity.intentExtras.getString("b_url"));
                // Only an 11-character id other than live_stream is opened; any other id leaves
                // the error unhandled.
                if (!TextUtils.isEmpty(videoId) && !videoId.equalsIgnoreCase("live_stream") && videoId.length() == 11) {
                    // The flag is set even when the player below is gone and no link is opened.
                    activity.finishOnRestart = true;
                    // The reference can yield null, and the checks keep a destroyed or finishing
                    // activity from opening a URL.
                    Activity player = jsInterface.activityRef.get();
                    if (player != null && !player.isDestroyed() && !player.isFinishing()) {
                        ActivityUtils.openUrl(player, String.format("https://youtu.be/%s", videoId));
                    }
                }
            }
        } else if (state == 0) {
            // The decision stays on the activity until a later state-1 event clears it.
            activity.playRequested = activity.shouldAutoPlay(activity);
        } else if (state == 1) {
            if (activity.loadAdOnPlay) {
                // Cleared before any loading, so repeated state-1 events start at most one load,
                // even when that load throws.
                activity.loadAdOnPlay = false;
                Intent intent = activity.getIntent();
                try {
                    // Ads are skipped when the player was launched from DeepLinkActivity or an
                    // interstitial is already marked loaded; Objects.equals also copes with a
                    // missing extra.
                    boolean adsAllowed = !Objects.equals(intent.getStringExtra("activity_name"), "DeepLinkActivity")
                            && !activity.interstitialLoaded;
                    boolean needsLoad = false;
                    // needsLoad stays false for subscribers, so no load starts for them.
                    if (!Prefs.hasSubscription(activity) && adsAllowed) {
                        String network = RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_player");
                        boolean interstitialReady;
                        switch (network) {
                            case "ironSource":
                                interstitialReady = IronSource.isInterstitialReady();
                                break;
                            case "admob":
                                interstitialReady = activity.admobInterstitial != null;
                                break;
                            case "facebook": {
                                InterstitialAd ad = activity.facebookInterstitial;
                                interstitialReady = ad != null && ad.isAdLoaded();
                                break;
                            }
                            default:
                                // An unknown network counts as not ready, so needsLoad becomes
                                // true, but the second switch then loads nothing.
                                interstitialReady = false;
                                break;
                        }
                        // For example, admob with admobInterstitial null gives ready false and a
                        // load starts, while a stored AdMob ad means nothing is loaded.
                        needsLoad = !interstitialReady;
                    }
                    if (needsLoad) {
                        String network = RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_player");
                        switch (network) {
                            case "admob": {
                                String adUnitId = RemoteConfig.getInstance().getString("admob_interstitial_id_youtube");
                                // When the remote admob id is empty, the id falls back to
                                // RemoteConfigLoader's. The result arrives later in
                                // FsAdLoadCallback, which sets admobInterstitial.
                                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity,
                                        TextUtils.isEmpty(adUnitId) ? RemoteConfigLoader.getAdmobInterstitialId() : adUnitId,
                                        new AdRequest.Builder().build(),
                                        new FsAdLoadCallback(activity, activity));
                                break;
                            }
                            case "facebook": {
                                InterstitialAd ad = activity.facebookInterstitial;
                                // The previous Facebook ad is destroyed and dropped before its
                                // replacement is created, so the activity holds only one.
                                if (ad != null) {
                                    ad.destroy();
                                    activity.facebookInterstitial = null;
                                }
                                String placementId = RemoteConfig.getInstance().getString("facebook_interstitial_id_youtube");
                                // The id is trimmed here, so a whitespace-only placement id also
                                // falls back to the default.
                                activity.facebookInterstitial = new InterstitialAd(activity,
                                        TextUtils.isEmpty(placementId.trim()) ? RemoteConfigLoader.getFacebookInterstitialId() : placementId);
                                BannerAds.loadFacebookInterstitial(activity, activity.facebookInterstitial);
                                break;
                            }
                            case "ironSource":
                                BannerAds.loadIronSourceInterstitial(activity);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Ad loading problems are ignored.
                }
            }
            // On state 1, playRequested is always left false, whether or not an ad was loaded.
            if (activity.playRequested) {
                activity.playRequested = false;
            }
        }
    }

    public PlayerActionRunnable(YoutubePlayerFsActivity.JsInterface jsInterface,
                                int state,
                                String errorText,
                                YoutubePlayerFsActivity activity) {
        this.jsInterface = jsInterface;
        this.state = state;
        this.errorText = errorText;
        this.activity = activity;
    }
}
