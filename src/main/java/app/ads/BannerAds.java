/*
 * Static helpers place ads from three SDKs (Google Mobile Ads, the Facebook Audience Network and
 * IronSource LevelPlay) into containers found by id in an activity or in a given view. Each SDK
 * has banner helpers for three slots: a top or bottom slot chosen by a flag, a slot on the
 * MyWebViewActivity full-screen page, and a medium-rectangle slot. The rectangle slot's
 * placeholder visibility comes from remote config and from the load callback. Banner helpers that
 * receive an ad view clear their container, add the view and then start the load. The interstitial
 * helpers request an ad only when none is loaded or ready, and they report events to Prefs.
 * bindNativeAdmobAd fills an already inflated native ad view from a loaded NativeAd.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.brazilnoticias.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.AppThemes;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import config.RemoteConfig;
import feed.reader.app.ui.activities.MyWebViewActivity;

import java.util.EnumSet;

/**
* Managed banner ad loading with different network providers
*/
public final class BannerAds {
    /**
     * Hands the work to AdBannerLoader through post, so this method returns before any ad is
     * requested, and sizing happens once the container has had a chance to be laid out.
     */
    public static void showAdmobBanner(
        Activity activity,
        AdView adView,
        String adUnitId,
        boolean isBottomBanner
    ) {
        // The activity's current layout must contain the chosen slot id, since the result is used
        // without a null check.
        RelativeLayout container = activity.findViewById(
            isBottomBanner ? R.id.bannerLayoutBottom : R.id.bannerLayoutTop
        );
        container.post(new AdBannerLoader(activity, adView, container, adUnitId, isBottomBanner));
    }

    /**
     * Unlike the slot banners, this loads at once at the fixed standard banner size with no
     * remote-config sizing, and it makes the container visible before loading rather than on
     * success.
     */
    public static void showFullscreenAdmobBanner(
        MyWebViewActivity fullscreenActivity,
        AdView adView,
        String adUnitId
    ) {
        RelativeLayout container = fullscreenActivity.findViewById(R.id.bannerLayoutFullscreen);
        container.setVisibility(View.VISIBLE);
        BannerNoOpAdListener mNoOpAdListener = new BannerNoOpAdListener();
        // This keeps the same order as AdBannerLoader: unit id, container swap, size, listener,
        // then the request.
        adView.setAdUnitId(adUnitId);
        container.removeAllViews();
        container.addView(adView);
        adView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(mNoOpAdListener);
        adView.loadAd(adRequest);
    }

    /**
     * Loads a medium-rectangle banner inside the given view and sets the placeholder's starting
     * visibility from the class of the hosting context.
     */
    public static void showRectangleAdmobBanner(
        Context context,
        View view,
        AdView adView,
        String adUnitId
    ) {
        RelativeLayout bannerRectPlaceholder = view.findViewById(R.id.bannerRectPlaceholder);
        RelativeLayout container = view.findViewById(R.id.bannerLayoutRectangle);

        // Matching uses the simple class name, so only classes named exactly EntryDetailsActivity
        // or EntryDetailActivity count as posts. A subclass or renamed class reads the general
        // flag instead.
        String activityClassName = context.getClass().getSimpleName();

        boolean isFromPost = activityClassName.equals("EntryDetailsActivity") ||
            activityClassName.equals("EntryDetailActivity");

        // Posts read the feed placeholder flag; every other screen reads the general one.
        boolean showRectangleBannerPlaceholder = isFromPost
            ? RemoteConfig.getInstance().getBoolean("show_feed_rectangle_banner_placeholder")
            : RemoteConfig.getInstance().getBoolean("show_rectangle_banner_placeholder");

        bannerRectPlaceholder.setVisibility(showRectangleBannerPlaceholder
            ? View.VISIBLE
            : View.GONE);

        // A successful load always reveals the placeholder, even when the flag hid it. A failed
        // load leaves it as the flag set it.
        AdListener mNoOpAdListener = new AdListener() {
            @Override public void onAdFailedToLoad(LoadAdError loadAdError) { }
            @Override public void onAdLoaded() { bannerRectPlaceholder.setVisibility(View.VISIBLE); }
        };

        adView.setAdUnitId(adUnitId);
        container.removeAllViews();
        container.addView(adView);
        adView.setAdListener(mNoOpAdListener);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Expects adView to come from a layout that holds every ad_* id below with matching widget
     * types. For example, the cast to Button fails if ad_call_to_action is some other view.
     */
    public static void bindNativeAdmobAd(
        NativeAd nativeAd,
        NativeAdView adView
    ) {
        // Each asset view is registered on the NativeAdView before setNativeAd at the end, so the
        // SDK knows which view shows which asset.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Headline and media are set unconditionally. The other assets are optional and each one
        // is checked for null.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Body, call to action and advertiser use INVISIBLE, which keeps their space in the
        // layout. Icon, price, store and rating use GONE, which collapses them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // getStarRating returns a Double, so null means there is no rating. For example, 4.5 is
        // shown as 4.5f on the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, so the ad is attached only after every asset view has been filled.
        adView.setNativeAd(nativeAd);
    }

    /*
    * -----------------------------------------------------
    * -----------------------------------------------------
    * -------------------- Facebook -----------------------
    * -----------------------------------------------------
    * -----------------------------------------------------
    * */

    public static void showFacebookBanner(
        Activity activity,
        com.facebook.ads.AdView adView,
        boolean isBottomBanner
    ) {
        // Uses the same slot choice as the Google banner, but the Facebook AdView arrives already
        // configured by the caller. Only the listener is added here, and the load starts at once.
        RelativeLayout container = activity.findViewById(
            isBottomBanner ? R.id.bannerLayoutBottom : R.id.bannerLayoutTop
        );
        // Every callback is empty, so the slot looks the same after success or failure.
        com.facebook.ads.AdListener mNoOpAdListener = new com.facebook.ads.AdListener() {
            @Override public void onError(Ad ad, AdError adError) {}
            @Override public void onAdLoaded(Ad ad) {}
            @Override public void onAdClicked(Ad ad) {}
            @Override public void onLoggingImpression(Ad ad) {}
        };
        container.removeAllViews();
        container.addView(adView);
        // The listener is not set on the view; it travels inside the load config that is built and
        // passed to loadAd.
        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfigBuilder = adView.buildLoadAdConfig();
        loadAdConfigBuilder.withAdListener(mNoOpAdListener);
        adView.loadAd(loadAdConfigBuilder.build());
    }

    /**
     * Full-screen variant: it shows the container first and then loads with
     * EmptyFacebookAdListener, which ignores every event.
     */
    public static void showFullscreenFacebookBanner(
        MyWebViewActivity fullscreenActivity,
        com.facebook.ads.AdView adView
    ) {
        RelativeLayout container = fullscreenActivity.findViewById(R.id.bannerLayoutFullscreen);
        container.setVisibility(View.VISIBLE);
        com.facebook.ads.AdListener mNoOpAdListener = new EmptyFacebookAdListener();
        container.removeAllViews();
        container.addView(adView);
        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfigBuilder = adView.buildLoadAdConfig();
        loadAdConfigBuilder.withAdListener(mNoOpAdListener);
        adView.loadAd(loadAdConfigBuilder.build());
    }

    /**
     * Facebook counterpart of showRectangleAdmobBanner, with the same placeholder rule based on
     * the context's class name.
     */
    public static void showRectangleFacebookBanner(
        Context context,
        View view,
        com.facebook.ads.AdView adView
    ) {
        RelativeLayout bannerRectPlaceholder = view.findViewById(R.id.bannerRectPlaceholder);
        RelativeLayout container = view.findViewById(R.id.bannerLayoutRectangle);
        String activityClassName = context.getClass().getSimpleName();
        boolean isFromPost = activityClassName.equals("EntryDetailsActivity") ||
            activityClassName.equals("EntryDetailActivity");
        boolean showRectangleBannerPlaceholder = isFromPost
            ? RemoteConfig.getInstance().getBoolean("show_feed_rectangle_banner_placeholder")
            : RemoteConfig.getInstance().getBoolean("show_rectangle_banner_placeholder");

        bannerRectPlaceholder.setVisibility(showRectangleBannerPlaceholder
            ? View.VISIBLE
            : View.GONE);

        com.facebook.ads.AdListener mNoOpAdListener = new com.facebook.ads.AdListener() {
            @Override public void onError(Ad ad, AdError adError) {}
            // Reveals the placeholder on a successful load, even when remote config had set it to
            // GONE.
            @Override public void onAdLoaded(Ad ad) {
                bannerRectPlaceholder.setVisibility(View.VISIBLE);
            }
            @Override public void onAdClicked(Ad ad) {}
            @Override public void onLoggingImpression(Ad ad) {}
        };
        container.removeAllViews();
        container.addView(adView);
        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfigBuilder = adView.buildLoadAdConfig();
        loadAdConfigBuilder.withAdListener(mNoOpAdListener);
        adView.loadAd(loadAdConfigBuilder.build());
    }

    /**
     * Builds a listener that passes displayed, dismissed, error and loaded events to Prefs with
     * the given context.
     */
    public static void loadFacebookInterstitial(Context context, InterstitialAd interstitialAd) {
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override public void onInterstitialDisplayed(Ad ad) {
                Prefs.triggerInterstitialAdOpened(context);
            }
            @Override public void onInterstitialDismissed(Ad ad) {
                Prefs.triggerInterstitialAdClosed(context);
            }
            @Override public void onError(Ad ad, AdError adError) {
                Prefs.triggerInterstitialAdFailed(context);
            }
            @Override public void onAdLoaded(Ad ad) {
                Prefs.triggerInterstitialAdLoaded(context);
            }
            @Override public void onAdClicked(Ad ad) { }
            @Override public void onLoggingImpression(Ad ad) { }
        };

        // If an ad is already loaded, nothing is requested and the listener built above is never
        // attached, so this call reports no events.
        if (!interstitialAd.isAdLoaded()) {
            InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfigBuilder = interstitialAd
                .buildLoadAdConfig();
            loadAdConfigBuilder.withAdListener(interstitialAdListener);
            // Only the VIDEO cache flag is requested for this load.
            loadAdConfigBuilder.withCacheFlags(EnumSet.of(CacheFlag.VIDEO));
            interstitialAd.loadAd(loadAdConfigBuilder.build());
        }
    }

    /*
    * -----------------------------------------------------
    * -----------------------------------------------------
    * ------------------- IronSource ----------------------
    * -----------------------------------------------------
    * -----------------------------------------------------
    * */

    public static void showIronSourceBanner(
        Activity activity,
        IronSourceBannerLayout adView,
        String placementName,
        boolean isBottomBanner
    ) {
        // Hides the slot first. The listener below shows it again only once a banner loads, so a
        // failed load or a null layout leaves the slot hidden.
        RelativeLayout container = activity.findViewById(
            isBottomBanner ? R.id.bannerLayoutBottom : R.id.bannerLayoutTop
        );
        container.setVisibility(View.GONE);

        // A null layout returns with the slot hidden and skips SDK initialisation and loading.
        if (adView == null) {
            return;
        }

        adView.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                container.setVisibility(View.VISIBLE);
            }

            @Override public void onAdLoadFailed(IronSourceError error) {}
            @Override public void onAdScreenPresented(AdInfo adInfo) { }
            @Override public void onAdScreenDismissed(AdInfo adInfo) { }
            @Override public void onAdLeftApplication(AdInfo adInfo) { }
            @Override public void onAdClicked(AdInfo adInfo) { }
        });

        TypedValue typedValue = new TypedValue();
        // Starts from the theme attribute appBannerAdBackground, resolving references so that data
        // holds the final value.
        activity.getTheme().resolveAttribute(R.attr.appBannerAdBackground, typedValue, true);
        int bannerBackgroundColor = typedValue.data;

        // The top slot instead uses the primary color of the theme name stored in Prefs. AppThemes
        // maps that name to a theme id and then to a color resource.
        if (!isBottomBanner) {
            String currentTheme = Prefs.getAppTheme(activity);
            int currentSystemTheme = AppThemes.fromName(currentTheme);
            int currentResolvedTheme = AppThemes.primaryColor(currentSystemTheme);
            bannerBackgroundColor = ContextCompat.getColor(activity, currentResolvedTheme);
        }

        boolean shouldShowAdaptiveBanner = isBottomBanner
            ? RemoteConfig.getInstance().getBoolean("show_adaptive_banner_bottom")
            : RemoteConfig.getInstance().getBoolean("show_adaptive_banner_top");

        // The adaptive flag is set on the layout's size before the load and uses the same
        // remote-config keys as the Google slots.
        adView.getSize().setAdaptive(shouldShowAdaptiveBanner);
        container.setBackgroundColor(bannerBackgroundColor);
        container.removeAllViews();
        container.addView(adView);

        // The SDK is initialised for banners with the app key string on every call, before each
        // load.
        IronSource.init(activity, activity.getString(R.string.ironsource_app_key), IronSource.AD_UNIT.BANNER);

        // A null or empty placement name falls back to loading without a placement.
        if (!TextUtils.isEmpty(placementName)) {
            IronSource.loadBanner(adView, placementName);
        } else {
            IronSource.loadBanner(adView);
        }
    }

    /**
     * Full-screen variant with no background or adaptive sizing. The container's visibility is not
     * set here, and LoadedBannerVisibilityListener makes it visible once a banner loads.
     */
    public static void showFullscreenIronSourceBanner(
        MyWebViewActivity fullscreenActivity,
        IronSourceBannerLayout adView,
        String placementName
    ) {
        RelativeLayout container = fullscreenActivity.findViewById(R.id.bannerLayoutFullscreen);

        if (adView == null) {
            return;
        }

        adView.setLevelPlayBannerListener(new LoadedBannerVisibilityListener(container));
        container.removeAllViews();
        container.addView(adView);

        IronSource.init(fullscreenActivity, fullscreenActivity.getString(R.string.ironsource_app_key), IronSource.AD_UNIT.BANNER);

        if (!TextUtils.isEmpty(placementName)) {
            IronSource.loadBanner(adView, placementName);
        } else {
            IronSource.loadBanner(adView);
        }
    }

    /**
     * The placeholder is set from remote config before the null check, so it follows the flag even
     * when no ad view is given.
     */
    public static void showRectangleIronSourceBanner(
        FragmentActivity fragmentActivity,
        View view,
        IronSourceBannerLayout adView,
        String placementName
    ) {
        RelativeLayout bannerRectPlaceholder = view.findViewById(R.id.bannerRectPlaceholder);
        RelativeLayout container = view.findViewById(R.id.bannerLayoutRectangle);

        String activityClassName = fragmentActivity.getClass().getSimpleName();
        boolean isFromPost = activityClassName.equals("EntryDetailsActivity") ||
            activityClassName.equals("EntryDetailActivity");
        boolean showRectangleBannerPlaceholder = isFromPost
            ? RemoteConfig.getInstance().getBoolean("show_feed_rectangle_banner_placeholder")
            : RemoteConfig.getInstance().getBoolean("show_rectangle_banner_placeholder");

        bannerRectPlaceholder.setVisibility(showRectangleBannerPlaceholder
            ? View.VISIBLE
            : View.GONE);

        if (adView == null) {
            return;
        }

        // BannerVisibilityListener reveals the placeholder on load and again when the ad presents
        // its screen.
        adView.setLevelPlayBannerListener(new BannerVisibilityListener(bannerRectPlaceholder));
        container.removeAllViews();
        container.addView(adView);

        IronSource.init(fragmentActivity, fragmentActivity.getString(R.string.ironsource_app_key), IronSource.AD_UNIT.BANNER);

        if (!TextUtils.isEmpty(placementName)) {
            IronSource.loadBanner(adView, placementName);
        } else {
            IronSource.loadBanner(adView);
        }
    }

    /**
     * Sets one SDK-wide interstitial listener that forwards opened, load-failed, ready and closed
     * events to Prefs. It is set before init and load so that events from this load reach it.
     */
    public static void loadIronSourceInterstitial(Activity activity) {
        LevelPlayInterstitialListener interstitialAdListener = new LevelPlayInterstitialListener() {
            @Override public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) { }
            @Override public void onAdClicked(AdInfo adInfo) { }
            @Override public void onAdOpened(AdInfo adInfo) {
                Prefs.triggerInterstitialAdOpened(activity);
            }
            @Override public void onAdShowSucceeded(AdInfo adInfo) { }
            @Override public void onAdLoadFailed(IronSourceError ironSourceError) {
                Prefs.triggerInterstitialAdFailed(activity);
            }
            @Override public void onAdReady(AdInfo adInfo) {
                Prefs.triggerInterstitialAdLoaded(activity);
            }
            @Override public void onAdClosed(AdInfo adInfo) {
                Prefs.triggerInterstitialAdClosed(activity);
            }
        };
        IronSource.setLevelPlayInterstitialListener(interstitialAdListener);
        IronSource.init(activity, activity.getString(R.string.ironsource_app_key), IronSource.AD_UNIT.INTERSTITIAL);
        boolean isReady = IronSource.isInterstitialReady();

        // When an interstitial is already ready, no new load is requested.
        if (!isReady) {
            IronSource.loadInterstitial();
        }
    }
}
