/*
 * Shows one web page in a WebView with pull-to-refresh, a toolbar that tracks the page's title and
 * host, and banner and interstitial ads from AdMob, Facebook Audience Network or ironSource, as
 * remote config selects. onCreate reads the page record from the launching intent or the saved
 * state into extraBundle, sets up the WebView, attaches one of two WebViewClient variants, loads
 * the stored URL, and then schedules banner and interstitial loading. The clients send each page
 * start to showInterstitial and each history change and finished page to updateHistoryInfo. Every
 * resource request goes through the remote URL block list, and link navigations go through
 * handleExternalUrl, which may hand the link to another app. extraBundle is the shared page
 * record: updateHistoryInfo writes it, and reloading, sharing, opening in a browser and state
 * saving read it.
 */
package feed.reader.app.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import app.ads.ActivityUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import app.ads.BannerAds;

import app.ui.listeners.BaseActivity;
import app.ui.listeners.DownloadStartListener;
import app.ui.listeners.OpenLinkMenuListener;
import app.ui.listeners.ShareDialogMenuListener;
import app.ui.listeners.WebPrefChangeListener;
import app.tasks.ActionRunnable;

import config.RemoteConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import app.dialogs.ShareDialogFragment;

/**
 * Silences the lint warning for the setJavaScriptEnabled(true) call in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyWebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The toolbar's action bar, or null when the layout has no toolbar; each use checks for null.
     */
    public ActionBar actionBar;
    /**
     * Page record: title, b_url and thumb_url are overwritten as pages load, while post_id and
     * is_interstitial_loaded come from the launch. It comes from the intent's i_bundle or from the
     * saved key_bundle.
     */
    public Bundle extraBundle;
    /**
     * Read from is_go_home; makes back call openHome instead of leaving, and makes
     * loadInterstitial skip its request.
     */
    public boolean isGoHome;

    /**
     * Registered in onResume and unregistered in onDestroy.
     */
    public final WebPrefChangeListener prefsListener = new WebPrefChangeListener(0, this);
    /**
     * Set on the WebView in each onResume and cleared in onStop.
     */
    public final DownloadStartListener downloadListener = new DownloadStartListener(this);
    public WebView webView;
    /**
     * Also tracks whether a video is in fullscreen; onBackPressed reads that first.
     */
    public web.BaseWebChromeClient chromeClient;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public NestedScrollView scrollView;
    public int topBannerState;
    public int bottomBannerState;
    public int fullscreenBannerState;
    /**
     * Set when back or up heads toward leaving the page, before an interstitial is tried.
     */
    public boolean backNavigationRequested = false;
    public AdView topAdMobBanner;
    public com.facebook.ads.AdView topFacebookBanner;
    public IronSourceBannerLayout topIronSourceBanner;
    public AdView bottomAdMobBanner;
    public com.facebook.ads.AdView bottomFacebookBanner;
    public IronSourceBannerLayout bottomIronSourceBanner;
    public AdView fullscreenAdMobBanner;
    public com.facebook.ads.AdView fullscreenFacebookBanner;
    public IronSourceBannerLayout fullscreenIronSourceBanner;
    public InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * True when the launch bundle says so; the next loadInterstitial call then clears it instead
     * of requesting an ad.
     */
    public boolean interstitialLoaded;
    /**
     * Holds the timed interstitial load so that a reschedule or onDestroy can cancel it.
     */
    public Handler delayHandler;
    public String bannerAdUnitId;
    public String bannerPlacement;
    public AppBarLayout appBarLayout;
    /** Download link and page link waiting for the interstitial to close. */
    public String pendingDownloadUrl, pendingLinkUrl;

    /**
     * Client used when ActivityUtils.supportsWebResourceRequest() is false. It differs from
     * WeakWebViewClient only in overriding the string form of shouldOverrideUrlLoading and in
     * calling super.onPageFinished last. The activity is held through a WeakReference, so a
     * WebView that outlives the activity doesn't keep it alive. Each callback checks that the
     * activity still exists and is neither finishing nor destroyed before touching it; otherwise
     * it falls back to the default behaviour.
     */
    public static final class LegacyWebViewClient extends WebViewClient {
        public final WeakReference<MyWebViewActivity> activityRef;

        public LegacyWebViewClient(MyWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {

                // Tries to show a ready interstitial at the start of every page load, reloads
                // included; showInterstitial does nothing and returns false when no ad is ready.
                activity.showInterstitial(activity);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                // History updates and finished loads both refresh the toolbar and extraBundle; the
                // second call picks up the title once the page has finished.
                updateHistoryInfo(activity, view, url);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                // Returns the block-list stub for a matching URL, or null, which lets the WebView
                // fetch the resource itself; this callback runs off the main thread.
                return interceptBlockedUrl(activity, request);
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                // True stops the WebView from loading the URL because another app took it or the
                // intent link was dropped; false lets the page navigate in place.
                return handleExternalUrl(activity, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            MyWebViewActivity activity = activityRef.get();
            // Only errors of the top-level document count, so a failed image or script inside a
            // working page never runs the error script.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && request.isForMainFrame()) {

                try {
                    RemoteConfig config = RemoteConfig.getInstance();
                    // Remote config supplies the script wrapped in JSON. An empty extraction skips
                    // the call, and any exception is dropped so the default error handling still
                    // runs.
                    String javascriptJson = config.getString("webview_error_javascript_json");
                    String scriptContent = ActivityUtils.extractJavascript(javascriptJson);
                    if (!TextUtils.isEmpty(scriptContent)) {
                        view.evaluateJavascript(scriptContent, null);
                    }
                } catch (Exception ignored) {
                }
            }
            super.onReceivedError(view, request, error);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                updateHistoryInfo(activity, view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {

            }
            super.onLoadResource(view, url);
        }
    }


    /**
     * Client used when ActivityUtils.supportsWebResourceRequest() is true. It receives navigation
     * as a WebResourceRequest, and in onPageFinished it runs the default handling before the
     * toolbar update. It has the same weak activity reference and the same liveness check as
     * LegacyWebViewClient.
     */
    public static final class WeakWebViewClient extends WebViewClient {
        public final WeakReference<MyWebViewActivity> activityRef;

        public WeakWebViewClient(MyWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {

                activity.showInterstitial(activity);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                updateHistoryInfo(activity, view, url);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                return interceptBlockedUrl(activity, request);
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                // The request carries a Uri; turning it into a string lets both clients share
                // handleExternalUrl.
                String urlString = request.getUrl().toString();
                return handleExternalUrl(activity, urlString);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && request.isForMainFrame()) {
                try {
                    RemoteConfig config = RemoteConfig.getInstance();
                    String javascriptJson = config.getString("webview_error_javascript_json");
                    String scriptContent = ActivityUtils.extractJavascript(javascriptJson);
                    if (!TextUtils.isEmpty(scriptContent)) {
                        view.evaluateJavascript(scriptContent, null);
                    }
                } catch (Exception ignored) {
                }
            }
            super.onReceivedError(view, request, error);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Unlike the legacy client, the default handling runs before the toolbar update here.
            super.onPageFinished(view, url);
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                updateHistoryInfo(activity, view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            }
            super.onLoadResource(view, url);
        }
    }

    /**
     * Answers a resource request from the remote block list. When webview_disallow_urls_json is
     * non-empty and ActivityUtils.matchesUrlList accepts the request URL against it, the WebView
     * receives a text/plain stub built from fixed in-memory bytes instead of the network response.
     * Every other case returns null so the request proceeds normally: no list, no match, or an
     * exception from the config or the matcher.
     */
    public static WebResourceResponse interceptBlockedUrl(MyWebViewActivity activity, WebResourceRequest request) {
        try {
            byte[] bytes = "".getBytes();
            InputStream inputStream = new ByteArrayInputStream(bytes);
            String urlString = request.getUrl().toString();
            RemoteConfig config = RemoteConfig.getInstance();
            String blockedUrlsJson = config.getString("webview_disallow_urls_json");
            if (!TextUtils.isEmpty(blockedUrlsJson)) {
                if (ActivityUtils.matchesUrlList(urlString, blockedUrlsJson)) {
                    return new WebResourceResponse("text/plain", "UTF-8", inputStream);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Decides whether a navigation leaves the WebView, with checks in this order: intent links and
     * hosts on the remote dynamic-link list, then this app's own scheme, then selected social-app
     * hosts and schemes and mailto links. The first check that starts an activity returns true.
     * When nothing applies, or starting fails outside the intent case, the app bar is expanded,
     * the scroll is reset, and false lets the page load in place.
     */
    @SuppressWarnings("deprecation")
    public static boolean handleExternalUrl(MyWebViewActivity activity, String urlString) {
        // The host stays empty when the URL can't be parsed, for example for schemes that
        // java.net.URL has no handler for; the host checks below then fail and only the prefix
        // checks can match.
        String urlHost = "";
        try {
            URL url = new URL(urlString);
            urlHost = url.getHost();
        } catch (Exception ignored) {
        }

        try {
            RemoteConfig config = RemoteConfig.getInstance();
            String dynamicLinkDomainsJson = config.getString("app_dynamic_links_domain_json");

            // A dynamic-link host also goes through Intent.parseUri, which turns a plain link into
            // a view intent for that address.
            if (urlString.startsWith("intent:") || ActivityUtils.matchesUrlList(urlHost, dynamicLinkDomainsJson)) {
                // Raises the static flag on DeepLinkActivity before launching; both deep-link
                // branches set it, but the social and mailto path does not.
                DeepLinkActivity.isDeepLinkOpen = true;
                Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
                // Links coming from web content must not target arbitrary components
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With BROWSABLE added and both component and selector cleared, only activities
                // that accept browsable implicit intents can receive it.
                intent.setComponent(null);
                intent.setSelector(null);
                // setFlags replaces every flag parsed from the URI, leaving only NO_ANIMATION.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
                return true;
            } else if (urlString.startsWith(activity.getString(R.string.scheme_my_app))) {
                DeepLinkActivity.isDeepLinkOpen = true;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(urlString));
                intent.setPackage("com.app.brazilnoticias");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception ignored) {
            // An intent link that no app takes stays unopened; the page cannot load it.
            if (urlString.startsWith("intent:")) return true;
        }

        // Using contains on the host also matches subdomains, such as a mobile prefix. When the
        // host or scheme matches, the link goes to the matching native app. Links in other schemes
        // whose launch failed above arrive here too.
        if (urlHost.contains("instagram.com") || urlHost.contains("twitter.com") || urlString.startsWith("whatsapp://") || urlString.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));

                if (urlHost.contains("instagram.com")) {
                    intent.setPackage("com.instagram.android");
                    // If the main app can't resolve the intent, the lite or business package is
                    // set without a second check. When that one is missing too, startActivity
                    // throws, and the catch lets the WebView load the link.
                    if (!ActivityUtils.canResolveIntent(activity, intent)) {

                        intent.setPackage("com.instagram.lite");
                    }
                } else if (urlHost.contains("twitter.com")) {
                    intent.setPackage("com.twitter.android");
                    if (!ActivityUtils.canResolveIntent(activity, intent)) {

                        intent.setPackage("com.twitter.android.lite");
                    }
                } else if (urlString.startsWith("whatsapp://")) {
                    intent.setPackage("com.whatsapp");
                    if (!ActivityUtils.canResolveIntent(activity, intent)) {

                        intent.setPackage("com.whatsapp.w4b");
                    }
                } else if (urlString.startsWith("mailto:")) {
                    // mailto links switch to SENDTO with no package, so the system picks the mail
                    // app.
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
                return true;
            } catch (Exception ignored) {
            }
        }

        // Before an in-place load the toolbar is shown again and the scroll is reset, so the next
        // page starts at the top.
        if (activity.appBarLayout != null) activity.appBarLayout.setExpanded(true, true);
        if (activity.scrollView != null) activity.scrollView.scrollTo(0, 0);
        return false;
    }


    public static void updateHistoryInfo(MyWebViewActivity activity, WebView view, String urlString) {
        String title = view.getTitle();
        activity.extraBundle.putString("title", title);
        activity.extraBundle.putString("b_url", urlString);
        activity.extraBundle.putString("thumb_url", "");

        String subtitle = urlString;
        try {
            URL url = new URL(urlString);
            String host = url.getHost();
            if (host.startsWith("www.")) {
                host = host.substring(4);
            }
            subtitle = host;
        } catch (Exception ignored) {
        }

        if (activity.actionBar != null) {
            // A null title becomes an empty string, so the toolbar doesn't keep the previous
            // page's title.
            activity.actionBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
            activity.actionBar.setSubtitle(subtitle);
        }
    }


    /**
     * Full screen while a page's video plays: no status bar and no toolbar.
     */
    public final void setFullScreen(boolean fullScreen) {
        // Wired to chromeClient.listener in onCreate; the window flag and the action bar change in
        // the same call, so they stay in step.
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar != null) {
            if (fullScreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }

    /**
     * Schedules one delayed loadInterstitial after interstitial_auto_load_delay_minutes; zero or a
     * negative value turns this off. Any earlier pending load is cancelled first, so at most one
     * is waiting. A value of 5 runs the load after TimeUnit.MINUTES.toMillis(5) = 300000 ms. The
     * Handler uses the calling thread's looper, the main one when called from onCreate, and
     * onDestroy clears it.
     */
    public final void scheduleInterstitialAutoLoad(Activity activity) {
        RemoteConfig config = RemoteConfig.getInstance();
        long delayMinutes = config.getLong("interstitial_auto_load_delay_minutes");
        if (delayMinutes <= 0) return;

        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }

        delayHandler = new Handler();
        delayHandler.postDelayed(() -> loadInterstitial(activity), TimeUnit.MINUTES.toMillis(delayMinutes));
    }


    /**
     * Releases the bottom banner of each network that has one and empties the bottom container;
     * onDestroy calls it after the top slot.
     */
    public final void destroyBottomAds() {
        if (bottomAdMobBanner != null) {
            bottomAdMobBanner.destroy();
        }
        if (bottomFacebookBanner != null) {
            bottomFacebookBanner.destroy();
            bottomFacebookBanner = null;
        }
        if (bottomIronSourceBanner != null) {
            IronSource.destroyBanner(bottomIronSourceBanner);
        }
        RelativeLayout adContainer = findViewById(R.id.bannerLayoutBottom);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    /**
     * The same teardown for the fullscreen slot, except that any exception is swallowed so
     * onDestroy can carry on.
     */
    public final void destroyFullscreenAds() {
        try {
            if (fullscreenAdMobBanner != null) {
                fullscreenAdMobBanner.destroy();
            }
            if (fullscreenFacebookBanner != null) {
                fullscreenFacebookBanner.destroy();
                fullscreenFacebookBanner = null;
            }
            if (fullscreenIronSourceBanner != null) {
                IronSource.destroyBanner(fullscreenIronSourceBanner);
            }
            RelativeLayout adContainer = findViewById(R.id.bannerLayoutFullscreen);
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The same teardown for the top slot; onDestroy calls it first.
     */
    public final void destroyTopAds() {
        if (topAdMobBanner != null) {
            topAdMobBanner.destroy();
        }
        if (topFacebookBanner != null) {
            topFacebookBanner.destroy();
            topFacebookBanner = null;
        }
        if (topIronSourceBanner != null) {
            IronSource.destroyBanner(topIronSourceBanner);
        }
        RelativeLayout adContainer = findViewById(R.id.bannerLayoutTop);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }


    /**
     * Reports whether the network named by default_interstitial_ads_webview has an ad ready, using
     * the same checks showInterstitial applies before showing; an unknown mode gives false. AdMob
     * counts as ready while its reference is set, and the reference is set only in onAdLoaded and
     * cleared on show or on load failure.
     */
    public final boolean isInterstitialAvailable() {
        RemoteConfig config = RemoteConfig.getInstance();
        String mode = config.getString("default_interstitial_ads_webview");
        switch (mode) {
            case "admob":
                return admobInterstitial != null;
            case "facebook":
                return facebookInterstitial != null && facebookInterstitial.isAdLoaded();
            case "ironSource":
                return IronSource.isInterstitialReady();
        }
        return false;
    }


    /**
     * True only when at least one of the three webview banner slots (top, bottom or fullscreen) is
     * set to ironSource in remote config; the result decides whether scheduleBannerLoad waits.
     */
    public final boolean isBannerAdsEnabled() {
        RemoteConfig config = RemoteConfig.getInstance();
        return "ironSource".equals(config.getString("default_banner_ads_webview_top")) || "ironSource".equals(config.getString("default_banner_ads_webview")) || "ironSource".equals(config.getString("default_banner_ads_fullscreen_webview"));
    }


    /**
     * Posts the banner runnable through a new Handler on the calling thread's looper. When
     * loadBannerAds is true it waits RemoteConfigLoader.getOnShowBannerDelayMillis();
     * MILLISECONDS.toMillis leaves the value unchanged, so 1500 waits 1500 ms. When false it is
     * posted with no delay, yet it still runs after the current message, so after onCreate
     * returns. The Handler isn't kept in a field.
     */
    public final void scheduleBannerLoad(boolean loadBannerAds) {
        long delayMillis = RemoteConfigLoader.getOnShowBannerDelayMillis();
        Handler handler = new Handler();
        handler.postDelayed(new ActionRunnable(3, this), loadBannerAds ? TimeUnit.MILLISECONDS.toMillis(delayMillis) : 0);
    }

    /**
     * Reloads, or restores the current page
     *
     * @param usingWebViewReload whether to use {@link WebView#reload()} or {@link WebView#loadUrl(String)}
     */
    public final void reloadWebView(boolean usingWebViewReload) {
        if (webView != null) {
            if (usingWebViewReload) {
                webView.reload();
            } else {
                // onCreate uses this path because a fresh WebView has nothing to reload; when the
                // bundle has no b_url, about:blank is loaded.
                webView.loadUrl(extraBundle.getString("b_url", "about:blank"));
            }
        }
    }

    /**
     * Loads the interstitial ad
     *
     * @param activity the calling activity
     */
    public final void loadInterstitial(final Activity activity) {
        // Three things suppress a request: a subscription, interstitialLoaded still set, or
        // isGoHome. A suppressed call clears interstitialLoaded, so the flag skips only one
        // attempt. Example: launched with is_interstitial_loaded true, the call in onCreate only
        // resets the flag, and the timed auto-load can then request an ad.
        if (!Prefs.hasSubscription(this) && !interstitialLoaded && !isGoHome) {

            RemoteConfig config = RemoteConfig.getInstance();
            // This value picks the network; any other value loads nothing.
            String mode = config.getString("default_interstitial_ads_webview");

            switch (mode) {
                case "admob": {
                    String adId = config.getString("admob_interstitial_id_webview");
                    // An empty webview-specific ID falls back to the app-wide AdMob interstitial
                    // ID.
                    if (TextUtils.isEmpty(adId)) {
                        adId = RemoteConfigLoader.getAdmobInterstitialId();
                    }
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(this, adId, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // Keeps the loaded ad for showInterstitial; the Prefs triggers report
                            // success or failure.
                            admobInterstitial = interstitialAd;
                            Prefs.triggerInterstitialAdLoaded(activity);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            admobInterstitial = null;
                            Prefs.triggerInterstitialAdFailed(activity);
                        }
                    });
                    break;
                }
                case "facebook": {
                    // An earlier Facebook interstitial is destroyed first, so only one instance is
                    // held, and onDestroy releases it.
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }
                    String adId = config.getString("facebook_interstitial_id_webview");
                    // Unlike the AdMob branch, a whitespace-only ID also counts as empty here.
                    if (TextUtils.isEmpty(adId.trim())) {
                        adId = RemoteConfigLoader.getFacebookInterstitialId();
                    }
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, adId);
                    BannerAds.loadFacebookInterstitial(this, facebookInterstitial);
                    break;
                }
                case "ironSource":

                    // ironSource keeps its interstitial inside the SDK, so no field is set;
                    // readiness comes from IronSource.isInterstitialReady().
                    BannerAds.loadIronSourceInterstitial(this);
                    break;
            }
        } else {
            interstitialLoaded = false;
        }
    }

    /**
     * Shows the interstitial ad
     *
     * @return whether an ad has been shown
     */
    public final boolean showInterstitial(final Activity activity) {
        RemoteConfig config = RemoteConfig.getInstance();
        String mode = config.getString("default_interstitial_ads_webview");

        switch (mode) {
            case "admob":
                // The callback is installed right before show. Once the ad appears the reference
                // is dropped, so the same ad can't be shown twice and a new one must be loaded.
                // Dismissal and failure to show both report a close through Prefs.
                if (admobInterstitial != null) {
                    admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Prefs.triggerInterstitialAdClosed(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            Prefs.triggerInterstitialAdClosed(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            admobInterstitial = null;
                            Prefs.triggerInterstitialAdOpened(activity);
                        }
                    });
                    admobInterstitial.show(activity);
                    return true;
                }
                break;
            case "facebook":
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    // The result of Facebook's own show() is returned, so a refused show counts as
                    // not shown.
                    return facebookInterstitial.show();
                }
                break;
            case "ironSource":
                if (IronSource.isInterstitialReady()) {
                    // Uses the webview placement, then the app-wide one; when both are empty, the
                    // SDK's default placement is shown.
                    String interstitialId = config.getString("ironSource_interstitial_id_webview");
                    if (TextUtils.isEmpty(interstitialId.trim())) {
                        interstitialId = RemoteConfigLoader.getIronSourceInterstitialId();
                    }
                    if (!TextUtils.isEmpty(interstitialId)) {
                        IronSource.showInterstitial(interstitialId);
                    } else {
                        IronSource.showInterstitial();
                    }
                    return true;
                }
                break;
        }
        // Reached when the selected network has nothing ready or the mode is unknown; callers then
        // carry on with their own navigation.
        return false;
    }


    /**
     * Back follows a fixed order: leave fullscreen video, go home when launched with is_go_home,
     * step back through page history, show an interstitial if back-press ads are enabled, and only
     * then finish. When an interstitial is shown the activity stays open under it and is not
     * finished here.
     */
    @Override
    public final void onBackPressed() {
        if (chromeClient != null) {
            boolean blockEvent = chromeClient.isVideoFullscreen;
            if (blockEvent) {
                // Leave the fullscreen video first
                chromeClient.onHideCustomView();
                return;
            }
        }

        if (isGoHome) {
            openHome(this);
        } else {
            if (webView != null && webView.canGoBack()) {
                // The app bar is expanded and the scroll reset, so the previous page is seen from
                // the top.
                if (appBarLayout != null) appBarLayout.setExpanded(true, true);
                if (scrollView != null) scrollView.scrollTo(0, 0);
                webView.goBack();
                return;
            }

            // Set before the interstitial check, so it is true whether or not an ad appears.
            backNavigationRequested = true;

            if (RemoteConfigLoader.isShowInterstitialOnBackPressed() && showInterstitial(this)) return;
            super.onBackPressed();
            // Runs after super.onBackPressed has started finishing the activity.
            ActivityUtils.onExit(this);
        }
    }

    /**
     * Order matters here. The theme is applied before super.onCreate and setContentView so the
     * inflated views use it. extraBundle is read before the WebView loads its URL. Ads are
     * scheduled last, after the first load has been requested.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (ActivityUtils.isTablet(this)) {
            // Tablets follow the full sensor, rotation included; other devices keep the default.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        appBarLayout = findViewById(R.id.appbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }


        // A fresh start takes the page record from the i_bundle extra; a recreation takes the copy
        // onSaveInstanceState stored under key_bundle, which includes the last page visited.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                extraBundle = intent.getBundleExtra("i_bundle");
                isGoHome = intent.getBooleanExtra("is_go_home", false);
            }
        } else {
            extraBundle = savedInstanceState.getBundle("key_bundle");
            isGoHome = savedInstanceState.getBoolean("is_go_home", false);
        }

        if (extraBundle != null) {
            // A true is_interstitial_loaded in the page record makes the first loadInterstitial
            // call skip its request.
            interstitialLoaded = extraBundle.getBoolean("is_interstitial_loaded", false);
        }

        View nonVideoView = findViewById(R.id.nonVideoFullscreenLayout);
        ViewGroup videoView = findViewById(R.id.videoFullscreenLayout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        scrollView = findViewById(R.id.nestedScrollView);
        webView = findViewById(R.id.myWebView);
        progressBar = findViewById(R.id.progress_bar);

        // The spinner takes two theme colours from ActivityUtils, one for the arrow and one for
        // its background.
        swipeRefreshLayout.setColorSchemeResources(ActivityUtils.getThemeColorRes(this, true));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(ActivityUtils.getThemeColorRes(this, false));
        swipeRefreshLayout.setOnRefreshListener(this);

        CookieManager.getInstance().setAcceptCookie(true);
        // Accepts first-party and third-party cookies; the third-party setting applies per
        // WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setHapticFeedbackEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Media needs a user gesture to start. The debugging switch below is static, so it applies
        // to every WebView in the process.
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        WebView.setWebContentsDebuggingEnabled(false);
        // Gets the normal and fullscreen-video containers; the override drives the progress bar
        // from 0 to 100.
        chromeClient = new web.BaseWebChromeClient(nonVideoView, videoView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // At 100 the bar hides, and the pull-to-refresh spinner stops 250 ms later on
                    // an animation frame. Below 100 the bar shows again, as when a link or reload
                    // starts.
                    if (newProgress == 100) {

                        progressBar.setVisibility(View.GONE);
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.postOnAnimationDelayed(() -> swipeRefreshLayout.setRefreshing(false), 250);
                        }
                    } else {

                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // Fullscreen video enter and leave events from the chrome client toggle setFullScreen.
        chromeClient.listener = this::setFullScreen;

        webView.setWebChromeClient(chromeClient);
        // Both client variants funnel into the same static helpers below.
        webView.setWebViewClient(ActivityUtils.supportsWebResourceRequest() ? new MyWebViewActivity.WeakWebViewClient(this) : new LegacyWebViewClient(this)
        );
        reloadWebView(false);

        // Banner scheduling, the first interstitial request and the timed re-request run in this
        // order each time the activity is created.
        scheduleBannerLoad(isBannerAdsEnabled());
        loadInterstitial(this);

        scheduleInterstitialAutoLoad(this);
    }

    /**
     * Adds open, save and share items only for long presses on an image, plain or inside a link,
     * where the hit test's extra holds the image URL. Any other hit type, a null or blank extra,
     * or any exception leaves the menu as the superclass built it. The WebView is registered for
     * this menu in onResume and unregistered in onStop.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        try {
            if (view.getId() == R.id.myWebView) {
                if (webView == null) return;
                WebView.HitTestResult hit = webView.getHitTestResult();
                if (hit.getExtra() == null) return;
                final String linkURL = hit.getExtra().trim();
                if (TextUtils.isEmpty(linkURL)) return;

                if (hit.getType() == WebView.HitTestResult.IMAGE_TYPE || hit.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // Open and save use the same listener type but different item ids, 1 and 2;
                    // share uses the share-dialog listener.
                    menu.add(0, 1, 0, getString(R.string.browse_open_in_browser)).setOnMenuItemClickListener(new OpenLinkMenuListener(this, linkURL));
                    menu.add(0, 2, 0, getString(R.string.save)).setOnMenuItemClickListener(new OpenLinkMenuListener(this, linkURL));
                    menu.add(0, 3, 0, getString(R.string.share)).setOnMenuItemClickListener(new ShareDialogMenuListener(this, linkURL));
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The share, refresh and open-in-browser ids handled in onOptionsItemSelected come from
        // this menu resource.
        inflater.inflate(R.menu.menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Ads, the interstitial and the timer are torn down first, while the activity is still valid;
     * the WebView follows after super.onDestroy. The WebView loses its history and cache and its
     * chrome client, is pointed at about:blank, paused, emptied and destroyed, and the field is
     * nulled. Any exception in that part is swallowed.
     */
    @Override
    public final void onDestroy() {
        // Pairs with the registration in onResume.
        Prefs.unregisterPrefsListener(this, prefsListener);
        destroyTopAds();
        destroyBottomAds();
        destroyFullscreenAds();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        if (delayHandler != null) {
            // Cancels a pending timed interstitial load.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }

        super.onDestroy();

        try {
            if (webView != null) {
                webView.clearHistory();

                webView.clearCache(true);

                webView.setWebChromeClient(null);

                webView.loadUrl("about:blank");

                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();

                webView.destroy();

                webView = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Maps toolbar items to actions and returns true for each one it handles; other items go to
     * the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like a back press that skips page history: if an interstitial is shown the
            // activity stays open under it, otherwise it finishes.
            backNavigationRequested = true;

            if (showInterstitial(this)) {
                return true;
            }
            finish();
            return true;
        }
        if (item.getItemId() == R.id.menu_share) {
            String postId = extraBundle.getString("post_id", null);
            String title = extraBundle.getString("title");
            String imageUrl = extraBundle.getString("thumb_url");
            String urlString = extraBundle.getString("b_url");
            String urlShared = extraBundle.getString("b_url");
            String appScheme = getString(R.string.scheme_my_app);
            // Shares the page now shown. b_url goes in as both the URL and the shared URL, along
            // with the current title and any post_id from the launch; thumb_url is empty once a
            // page has finished loading.
            Bundle bundle = ActivityUtils.buildShareBundle(postId, title, urlString, imageUrl, urlShared, appScheme);
            bundle.putBoolean("show_report_button", false);

            ShareDialogFragment fragment = ShareDialogFragment.newInstance(bundle);
            fragment.show(getSupportFragmentManager(), fragment.getTag());

            return true;
        }
        if (item.getItemId() == R.id.menu_refresh) {
            reloadWebView(true);
            return true;
        }
        if (item.getItemId() == R.id.menu_open_in_browser) {
            // Falls back to about:blank when no page has been recorded.
            String urlString = extraBundle.getString("b_url", "about:blank");
            ActivityUtils.openUrl(this, urlString);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * AdMob banners pause before super.onPause, and the ironSource SDK and the WebView pause after
     * it; onResume undoes each step.
     */
    @Override
    public final void onPause() {
        if (topAdMobBanner != null) topAdMobBanner.pause();
        if (bottomAdMobBanner != null) bottomAdMobBanner.pause();
        if (fullscreenAdMobBanner != null) fullscreenAdMobBanner.pause();
        super.onPause();

        IronSource.onPause(this);
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each menu display; ActivityUtils.setupMenuItem adjusts the share item, and a
        // menu without it is left alone.
        MenuItem item = menu.findItem(R.id.menu_share);
        if (item != null) {
            ActivityUtils.setupMenuItem(this, item);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        // The prefs listener, context menu and download listener are attached on every resume;
        // onStop and onDestroy detach them, so they act only while the screen is in use.
        super.onResume();
        Prefs.registerPrefsListener(this, prefsListener);
        if (topAdMobBanner != null) topAdMobBanner.resume();
        if (bottomAdMobBanner != null) bottomAdMobBanner.resume();
        if (fullscreenAdMobBanner != null) fullscreenAdMobBanner.resume();

        IronSource.onResume(this);
        if (webView != null) {
            webView.onResume();
            registerForContextMenu(webView);
            webView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page record, which holds the last visited URL and is_interstitial_loaded, plus
        // isGoHome, under the keys onCreate reads back.
        outState.putBundle("key_bundle", extraBundle);
        outState.putBoolean("is_go_home", isGoHome);
    }

    @Override
    public final void onStop() {
        // Detaches context-menu and download handling while the screen is hidden; onResume adds
        // them back.
        super.onStop();
        if (webView != null) {
            unregisterForContextMenu(webView);
            webView.setDownloadListener(null);
        }
    }


    @Override
    public final Class<?> getActivityClass() {
        // Returns this concrete class for the base activity's use.
        return MyWebViewActivity.class;
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh reloads in place; the progress callback stops the spinner once the page
        // reaches 100.
        reloadWebView(true);
    }
}
