/*
 * Plays a YouTube video or a channel's live stream in a WebView. onCreate builds an embed URL from
 * the bundle's "b_url" value, wraps it in an inline page that uses the IFrame player API, and
 * loads that page; player events come back to Java through JsInterface.notifyUI. One of two
 * WebViewClient variants hides the loading overlay, cancels page navigations, answers
 * remote-config-listed URLs with empty bodies, and reports load errors. Back presses first leave
 * full-screen video, then may show an interstitial picked by remote config, and otherwise exit.
 * The bridge and the clients hold the activity weakly and stop touching it once it is destroyed or
 * finishing.
 */
package feed.reader.app.ui.activities.youtube;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import app.ui.listeners.BaseActivity;
import app.ui.listeners.WebPrefChangeListener;
import app.ui.mav.LongClickBlocker;
import app.ads.PlayerActionRunnable;
import app.ads.ActivityUtils;
import app.ads.NetworkUtils;
import app.ads.NotificationHelper;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import timber.log.Timber;

import com.google.android.gms.internal.measurement.HtmlHelpers;

public class YoutubePlayerFsActivity extends BaseActivity {

    @Override
    public final Class<?> getActivityClass() {
        return YoutubePlayerFsActivity.class;
    }

    /**
     * Exposed to page script as window.MyJsInterface. It keeps only a weak reference, so the
     * bridge registered on the WebView does not keep the activity reachable.
     */
    public static final class JsInterface {
        public final WeakReference<YoutubePlayerFsActivity> activityRef;

        public JsInterface(YoutubePlayerFsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * WebView calls JavaScript interface methods on a background thread, so all UI work is
         * posted with runOnUiThread. state is the player state code, or -100 from onPlayerError
         * with the player's error value as errorCode; plain state changes send no error argument.
         */
        @JavascriptInterface
        public void notifyUI(int state, String errorCode) {
            YoutubePlayerFsActivity activity = activityRef.get();
            // The call is dropped when the activity is gone or closing, so nothing is posted to
            // views being torn down.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
            activity.runOnUiThread(new PlayerActionRunnable(this, state, errorCode, activity));
            // Both runnables are posted in order, so PlayerActionRunnable runs before this pause
            // check on the UI thread.
            activity.runOnUiThread(() -> {
                // 2 is the YouTube player's PAUSED state
                if (state == 2) {
                    if (activity.progressLayout != null) {
                        activity.progressLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

    }
    /**
     * Set to true once a back press gets past the full-screen step and heads for the ad or exit
     * path.
     */
    public boolean backPressed = false;

    @Override
    public final void onBackPressed() {

        // leave video fullscreen first
        if (chromeClient != null && chromeClient.isVideoFullscreen) {
            // Returning here keeps the activity open, so leaving the screen from full-screen video
            // takes a second back press.
            chromeClient.onHideCustomView();
            return;
        }

        backPressed = true;

        // The && short-circuits, so when the remote flag is off showInterstitial is never called
        // and no ad callback is installed.
        boolean adShown = RemoteConfigLoader.isShowInterstitialOnBackPressed() && showInterstitial(this);

        if (!adShown) {
            // The activity closes normally only when no ad was shown, and ActivityUtils.onExit
            // runs after the default back handling.
            super.onBackPressed();

            ActivityUtils.onExit(this);
        }
    }
    /**
     * Starts true and is cleared when the no-connection toast appears, so true means the toast has
     * not been shown yet; this limits the toast to once per activity.
     */
    public boolean networkErrorShown = true;

    /**
     * Called from both client variants on a load error. The black background and long-press
     * blocking are reapplied on every error, before the once-only toast check.
     */
    public static void handleLoadError(YoutubePlayerFsActivity activity, WebView webView) {
        webView.setBackgroundColor(Color.BLACK);
        webView.setOnLongClickListener(new LongClickBlocker());

        if (!activity.networkErrorShown) {
            return;
        }

        // The toast appears only without validated internet. If an error happens while online, the
        // flag stays true, so a later error while offline can still show it.
        boolean hasInternet = NetworkUtils.hasValidatedInternet(activity);

        if (!hasInternet) {
            activity.networkErrorShown = false;
            Toast.makeText(activity, activity.getString(R.string.error_msg_not_network_connection), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Variant used when ActivityUtils.supportsWebResourceRequest() is false; it overrides the
     * String-URL form of shouldOverrideUrlLoading and otherwise behaves like RequestWebViewClient.
     */
    public static final class StringUrlWebViewClient extends WebViewClient {
        public final WeakReference<YoutubePlayerFsActivity> activityRef;

        public StringUrlWebViewClient(YoutubePlayerFsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            YoutubePlayerFsActivity activity = activityRef.get();
            // Each callback in both clients falls back to plain WebViewClient behaviour when the
            // activity is gone or closing, and reads no activity field in that case.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                super.onPageFinished(view, url);
                return;
            }

            if (activity.progressLayout != null) activity.progressLayout.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            YoutubePlayerFsActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                super.onLoadResource(view, url);
                return;
            }

            // Any request to a video data URL, for example one containing "videoplayback", hides
            // the overlay as soon as video data is asked for, even before the page finishes.
            if (url.contains("googlevideo") || url.contains("videoplayback")) {
                if (activity.progressLayout != null) activity.progressLayout.setVisibility(View.GONE);
            }
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            YoutubePlayerFsActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Returning true stops the WebView from following any navigation the page starts while
            // the activity is live.
            return true;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            YoutubePlayerFsActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return super.shouldInterceptRequest(view, request);
            }

            // A null result from blockedResourceResponse lets the request load normally.
            return blockedResourceResponse(activity, request);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceError error) {
            YoutubePlayerFsActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                super.onReceivedError(view, request, error);
                return;
            }


            // The error toast check runs before the default error handling.
            handleLoadError(activity, view);
            super.onReceivedError(view, request, error);

        }
    }

    /**
     * Variant used when ActivityUtils.supportsWebResourceRequest() is true; it overrides the
     * WebResourceRequest form of shouldOverrideUrlLoading and matches StringUrlWebViewClient in
     * all other callbacks.
     */
    public static final class RequestWebViewClient extends WebViewClient {
        public final WeakReference<YoutubePlayerFsActivity> activityRef;

        public RequestWebViewClient(YoutubePlayerFsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            YoutubePlayerFsActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                super.onPageFinished(view, url);
                return;
            }

            if (activity.progressLayout != null) activity.progressLayout.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            YoutubePlayerFsActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                super.onLoadResource(view, url);
                return;
            }

            if (url.contains("googlevideo") || url.contains("videoplayback")) {
                if (activity.progressLayout != null) activity.progressLayout.setVisibility(View.GONE);
            }
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            YoutubePlayerFsActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // All navigations are cancelled here too, so the player page stays loaded.
            return true;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            YoutubePlayerFsActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return super.shouldInterceptRequest(view, request);
            }

            return blockedResourceResponse(activity, request);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceError error) {
            YoutubePlayerFsActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                super.onReceivedError(view, request, error);
                return;
            }
            handleLoadError(activity, view);
            super.onReceivedError(view, request, error);
        }


    }

    /**
     * Runs from shouldInterceptRequest, which WebView calls on a worker thread rather than the UI
     * thread. The request URL is checked against the JSON list under the remote-config key
     * webview_disallow_urls_json. A match gets an empty text/plain response, so the resource is
     * never fetched; no match returns null and the WebView loads the resource. Any exception
     * during the check also returns null, so the request goes through.
     */
    public static WebResourceResponse blockedResourceResponse(YoutubePlayerFsActivity activity, WebResourceRequest request) {
        try {
            // A new stream is made on each call, because the returned response reads from it.
            ByteArrayInputStream emptyStream = new ByteArrayInputStream("".getBytes());
            String url = request.getUrl().toString();
            config.RemoteConfig rc = config.RemoteConfig.getInstance();
            String json = rc.getString("webview_disallow_urls_json");
            // A null or empty config value blocks nothing.
            if (!TextUtils.isEmpty(json) && ActivityUtils.matchesUrlList(url, json)) {
                return new WebResourceResponse(
                        "text/plain",
                        "UTF-8",
                        emptyStream
                );
            }
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * onBackPressed reads this to tell whether full-screen video is showing.
     */
    public VideoChromeClient chromeClient;

    /**
     * Created in onCreate and destroyed and set to null in onDestroy; the lifecycle methods check
     * it for null first.
     */
    public WebView webView;

    public Bundle intentExtras;
    /**
     * Taken from the bundle's is_interstitial_loaded flag, false when the key is absent.
     */
    public boolean interstitialLoaded;
    public int originalOrientation, originalSystemUiFlags, originalWindowFlags;
    public FrameLayout progressLayout, webViewContainer;
    /**
     * When true, both a restart of the activity and closing full-screen video are routed to
     * onBackPressed.
     */
    public boolean finishOnRestart;
    public boolean loadAdOnPlay = true;
    public boolean playRequested = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_youtube_web_fs);

        // The rest of onCreate reads "b_url" and the flag from this bundle.
        intentExtras = getIntent().getBundleExtra("i_bundle");
        interstitialLoaded = intentExtras.getBoolean("is_interstitial_loaded", false);

        View fullScreenContainer = findViewById(R.id.nonVideoFullscreenLayout);
        ViewGroup videoFullscreenLayout = findViewById(R.id.videoFullscreenLayout);
        progressLayout = findViewById(R.id.progressContainer);

        webViewContainer = findViewById(R.id.webViewContainer);
        // The WebView uses the application context and is added in code; removeAllViews first
        // clears whatever the layout placed in the container.
        webView = new WebView(getApplicationContext());

        webViewContainer.removeAllViews();
        webViewContainer.addView(webView);

        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are allowed because the inline page is loaded under youtube.com
        // while the player frame comes from a different host.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // Without this, the playVideo call in onPlayerReady could not start playback without a
        // tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.setBackgroundColor(Color.BLACK);
        webView.setHapticFeedbackEnabled(false);
        webView.setOnLongClickListener(new LongClickBlocker());
        WebView.setWebContentsDebuggingEnabled(false);
        VideoChromeClient videoChromeClient = new VideoChromeClient(fullScreenContainer, videoFullscreenLayout);
        chromeClient = videoChromeClient;
        // Closing full-screen video while finishOnRestart is set becomes a back press, which then
        // takes the ad or exit path.
        videoChromeClient.callback = () -> {
            if (finishOnRestart) {
                onBackPressed();
            }
        };
        webView.setWebChromeClient(videoChromeClient);

        JsInterface jsInterface = new JsInterface(YoutubePlayerFsActivity.this);
        // The name must match window.MyJsInterface in the page script, or notifyUI calls are
        // skipped.
        webView.addJavascriptInterface(jsInterface, "MyJsInterface");

        WebViewClient client;
        if (ActivityUtils.supportsWebResourceRequest()) {
            client = new RequestWebViewClient(this);

        } else {
            client = new StringUrlWebViewClient(this);
        }
        webView.setWebViewClient(client);

        if (progressLayout != null) progressLayout.setVisibility(View.VISIBLE);

        String url = intentExtras.getString("b_url");
        // channelId starts as the raw URL and is replaced by its "channel" query parameter, which
        // is null when absent; if parsing throws, it keeps the URL.
        String videoId = HtmlHelpers.youtubeId(url);
        String channelId = url;
        try {
            Uri uri = Uri.parse(url);
            channelId = uri.getQueryParameter("channel");
        } catch (Exception ignored) {
        }


        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority("www.youtube-nocookie.com")
                .appendPath("embed");

        String startUrl = url;
        if (!TextUtils.isEmpty(videoId) && !videoId.equalsIgnoreCase("live_stream") && videoId.length() == 11) {
            builder.appendPath(videoId);
            // enablejsapi=1 lets the IFrame API in the page attach to this frame and receive its
            // state events.
            builder.appendQueryParameter("enablejsapi", "1")
                    .appendQueryParameter("modestbranding", "1")
                    .appendQueryParameter("autoplay", "1")
                    .appendQueryParameter("rel", "0");
            startUrl = builder.build().toString();
        } else if (!TextUtils.isEmpty(channelId) && channelId.startsWith("UC")) {
            builder.appendPath("live_stream");
            builder.appendQueryParameter("channel", channelId);
            builder.appendQueryParameter("enablejsapi", "1")
                    .appendQueryParameter("modestbranding", "1")
                    .appendQueryParameter("autoplay", "1")
                    .appendQueryParameter("rel", "0");
            startUrl = builder.build().toString();
        }

        // tag every log tree before logging the resolved embed url
        Timber.tag("YoutubePlayerFsActivity");
        // Timber.tag applies only to the next log call, so nothing may log between these two
        // lines.
        Timber.d(startUrl);

        // The script wraps the iframe with id player in YT.Player, starts playback when ready, and
        // forwards each state change, or -100 with the error value, to the Java bridge. startUrl
        // is HTML-escaped so characters such as & (written &amp;) or quotes stay inside the src
        // attribute; String.valueOf turns a null URL into the text null.
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style_video.css\">"
                + "<script src=\"https://www.youtube.com/iframe_api\"></script>"
                + "<script>var player;"
                + "function onYouTubeIframeAPIReady() {"
                + "    player = new YT.Player('player', {"
                + "        events: {"
                + "            'onReady': onPlayerReady,"
                + "            'onStateChange': onPlayerStateChange,"
                + "            'onError': onPlayerError"
                + "        }"
                + "    });"
                + "}"
                + "function onPlayerReady(event) {"
                + "    event.target.playVideo();"
                + "}"
                + "function onPlayerStateChange(event) {"
                + "    notifyUI(event.data);"
                + "}"
                + "function onPlayerError(event) {"
                + "    notifyUI(-100, event.data);"
                + "}"
                + "function notifyUI(state, errorMessage) {"
                + "    if (window.MyJsInterface && window.MyJsInterface.notifyUI) {"
                + "        window.MyJsInterface.notifyUI(state, errorMessage);"
                + "    }"
                + "}"
                + "</script></head><body>"
                + "<div class=\"bodywrap_x\"><div class=\"content_x\"><div class=\"videoBox widescreen vimeo\">"
                + "<iframe id=\"player\" src=\"" + TextUtils.htmlEncode(String.valueOf(startUrl)) + "\" frameborder=\"0\" allowfullscreen></iframe>"
                + "</div></div></div></body></html>";

        // Jsoup parses the built page so the iframe's wrapper can be changed before loading.
        Document document = Jsoup.parse(html, "");

        Element iframe = document.body().selectFirst("iframe");

        // paint the iframe's wrapping div black
        if (iframe != null && iframe.hasParent() && iframe.parent().tagName().equals("div")) {
            // Only the direct parent div is styled, and attr replaces any style attribute it
            // already has.
            iframe.parent().attr("style", "background-color: #000;");
        }

        String modifiedHtml = document.outerHtml();

        if (webView != null) {
            webView.loadDataWithBaseURL("https://www.youtube.com/", modifiedHtml, "text/html", "UTF-8", null);
        }
    }

    /**
     * The video plays on by itself while the player is the window in front.
     */
    public final boolean shouldAutoPlay(Activity activity) {
        // This reports the focus of the activity passed in, which need not be this one.
        return activity.hasWindowFocus();
    }

    /**
     * The remote-config key default_interstitial_ads_youtube_player names the network to use. The
     * method returns true only when an ad was shown or, for Facebook, when show() reports success.
     * Arrow cases do not fall through, so a network whose ad is not ready ends at return false
     * instead of trying another, and an unknown or empty name ends the same way.
     */
    public final boolean showInterstitial(Activity activity) {

        config.RemoteConfig rc = config.RemoteConfig.getInstance();
        String interstitialNetwork = rc.getString("default_interstitial_ads_youtube_player");
        switch (interstitialNetwork) {
            case "ironSource" -> {
                if (IronSource.isInterstitialReady()) {
                    String interstitialId = rc.getString("ironSource_interstitial_id_youtube");
                    // A blank ironSource_interstitial_id_youtube falls back to
                    // RemoteConfigLoader's id; if that is also empty, the ad is shown without a
                    // placement id.
                    if (TextUtils.isEmpty(interstitialId.trim())) interstitialId = RemoteConfigLoader.getIronSourceInterstitialId();
                    if (!TextUtils.isEmpty(interstitialId)) {
                        IronSource.showInterstitial(interstitialId);
                    } else {
                        IronSource.showInterstitial();
                    }
                    return true;
                }
            }
            case "admob" -> {
                if (admobInterstitial != null) {
                    // The callback is set just before show. Dismissal and show failure both report
                    // the ad closed through Prefs; once the ad is showing, the field is cleared so
                    // the same ad object is not shown again.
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
            }
            case "facebook" -> {
                if (facebookInterstitial != null) {
                    if (facebookInterstitial.isAdLoaded()) {
                        // show()'s own result is returned, so false here still means no ad was
                        // shown.
                        return facebookInterstitial.show();
                    }
                }
            }
            default -> {
            }
        }

        return false;
    }


    /**
     * While either field is null, the matching branch in showInterstitial shows nothing.
     */
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public InterstitialAd admobInterstitial;

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with the unregister call in onDestroy.
        Prefs.registerPrefsListener(this, adLifecycleHook);
        try {
            NotificationHelper utils = new NotificationHelper(this);
            // Cancels all of the app's notifications; any failure is ignored so the resume
            // continues.
            utils.getCompatManager().cancelAll();
        } catch (Exception ignored) {
        }


        // Matches the webView.onPause call in onPause.
        if (webView != null) webView.onResume();
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        // Coming back to this stopped activity closes it through the back path when the flag is
        // set.
        if (finishOnRestart) {
            onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    public final void onDestroy() {
        // The listener is removed before teardown, so no preference change reaches the activity
        // while it is being destroyed.
        Prefs.unregisterPrefsListener(this, adLifecycleHook);

        if (facebookInterstitial != null) {

            facebookInterstitial.destroy();
            // Set to null after destroy so the null check in showInterstitial skips it.
            facebookInterstitial = null;
        }
        super.onDestroy();
        // The WebView teardown runs after super.onDestroy inside a try, so an exception here
        // cannot escape onDestroy.
        try {
            if (webViewContainer != null && webView != null) {
                webViewContainer.removeAllViews();

                webView.clearHistory();
                webView.clearCache(true);
                webView.setWebChromeClient(null);
                // Loading about:blank replaces the player page before the WebView is destroyed.
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();

                webView.destroy();
                // Set to null so the null checks in the other lifecycle methods skip it after
                // destroy.
                webView = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Created with the activity itself and registered and unregistered through Prefs in onResume
     * and onDestroy.
     */
    public final WebPrefChangeListener adLifecycleHook = new WebPrefChangeListener(1, this);
}
