/*
 * Shows one feed entry in a WebView, restyled with theme colours and a user font size, with a list
 * of related entries below it and rectangle banner and native ads around it. onCreateView
 * configures the WebView and its clients, and onViewCreated turns theme attributes into hex colour
 * strings before EntryLoader hands the work to EntryLoadTask on a background executor. Fields such
 * as url, title, summary and streamDataJson are read later by the options menu, the link handlers
 * and resolveBaseUrl. Taps on links reach handleUrlOverride through either WebViewClient subclass
 * and end in a deep link, a video, an external app, a database lookup or openUrl, which shows an
 * interstitial first when one is ready. The helper classes hold the fragment through a
 * WeakReference and check isAdded before touching it, so background work never keeps a finished
 * fragment alive.
 */
package app.entry.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.brazilnoticias.R;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.measurement.HtmlHelpers;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import feed.entries.RelatedEntriesAdapter;
import app.ui.listeners.ScreenPrefsListener;
import config.RemoteConfig;
import data.AppComponent;
import app.dialogs.ShareDialogFragment;
import model.EntryRecord;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.model.MyItems;
import feed.reader.app.model.crypto.MyCrypto;
import feed.reader.app.model.streaming.StreamData;
import feed.reader.app.model.streaming.replace.ReplaceUrl;
import feed.reader.app.model.streaming.replace.ReplaceUrls;
import feed.reader.app.ui.activities.DeepLinkActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;
import loaders.EntryLoadTask;
import lookups.LinkLookupTask;
import app.ui.DeferredUiTask;
import app.ads.ActivityUtils;
import app.ads.AppExecutors;
import app.ads.BannerAds;
import app.ads.NetworkUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Also serves as the RelatedEntryListener for its own RelatedEntriesAdapter, which is built with
 * this fragment as its listener in onCreateView.
 */
public class EntryDetailFragment extends Fragment implements RelatedEntriesAdapter.RelatedEntryListener {

    public static final Rect tempRect = new Rect();
    /**
     * entryId comes from the fragment arguments on first creation and from saved state afterwards;
     * bookmarkState 1 means bookmarked, and any other value means not bookmarked to
     * onPrepareOptionsMenu.
     */
    public int entryId, bookmarkState;
    public String url, author, summary;
    /**
     * streamDataJson is kept as raw JSON and parsed again by getStreamData on every use;
     * pendingUrl holds a link while an interstitial is shown, and pendingDownloadUrl holds a
     * download until the storage permission result arrives.
     */
    public String streamDataJson, title = null, pendingUrl, pendingTitle, pendingDownloadUrl;
    /**
     * The colour fields hold "#RRGGBB" strings built in onViewCreated and fed into
     * applyCustomStyles; a non-empty blockedPrefix keeps links that start with it out of the
     * context menu.
     */
    public String blockedPrefix = "", customCss, bgHexColor = "", textHexColor = "", headerHexColor = "", subHeaderHexColor = "", feedTitleHexColor = "", linkHexColor = "", buttonHexColor = "", buttonBorderHexColor = "", mediaBgHexColor = "";
    public int savedScrollY, savedScrollTop, savedScrollX;
    /**
     * interstitialPending is read once by openUrl and reset to false every time the in-app browser
     * is opened.
     */
    public boolean isGoHome, isSingleLayout, adsShown, interstitialPending;

    public WebView mWebView;
    public ProgressWebChromeClient mWebChromeClient;
    public NativeAd nativeAd;
    public RelatedEntriesAdapter mAdapter;
    public com.facebook.ads.NativeAd facebookNativeAd;
    public RecyclerEmptyErrorView relatedList;
    public LinearLayout footerLayout, socialButtonsContainer;
    public TextView recommendedTitle;
    public AdView adMobBanner;
    public AppExecutors appExecutors;
    public com.facebook.ads.AdView facebookBanner;
    public IronSourceBannerLayout ironSourceBanner;

    /**
     * Registered in onResume but unregistered only in onDestroy, so preference changes are still
     * delivered while the fragment is paused or stopped.
     */
    public final ScreenPrefsListener prefsListener = new ScreenPrefsListener(1, this);
    /**
     * Attached to the WebView in onResume and detached again in onStop.
     */
    public final DownloadStartListener downloadListener = new DownloadStartListener(this);

    public EntryDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for the bookmark,
        // share, refresh and browser items.
        setHasOptionsMenu(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_entry_detail, container, false);

        // A new AppExecutors per view; its backgroundExecutor runs the EntryLoader and LinkOpener
        // tasks.
        appExecutors = new AppExecutors();

        // The colours read back here are replaced again when onViewCreated resolves the theme, so
        // the theme always has the last word.
        if (savedInstanceState != null) {
            entryId = savedInstanceState.getInt("entry_id");
            isGoHome = savedInstanceState.getBoolean("is_go_home");
            bgHexColor = savedInstanceState.getString("mBgHexColor", "");
            textHexColor = savedInstanceState.getString("mTextHexColor", "");
            headerHexColor = savedInstanceState.getString("mHeaderHexColor", "");
            subHeaderHexColor = savedInstanceState.getString("mSubHeaderHexColor", "");
            feedTitleHexColor = savedInstanceState.getString("mFeedTitleHexColor", "");
            linkHexColor = savedInstanceState.getString("mLinkHexColor", "");
            buttonHexColor = savedInstanceState.getString("mButtonHexColor", "");
            buttonBorderHexColor = savedInstanceState.getString("mBtnBorderHexColor", "");
            mediaBgHexColor = savedInstanceState.getString("mMediaBgHexColor", "");
        } else {
            entryId = requireArguments().getInt("entry_id");
        }

        // Intent extras apply after saved state, so when the intent carries any extras isGoHome
        // follows the intent, falling back to false if that key is absent.
        final Intent intent = requireActivity().getIntent();
        if (intent != null && intent.getExtras() != null) {
            isSingleLayout = intent.getBooleanExtra("is_single_layout", false);
            isGoHome = intent.getBooleanExtra("is_go_home", false);
        }

        // Both fullscreen layouts belong to the host activity's layout, not to rootView, which is
        // why they are looked up on the activity.
        final View nonVideoLayout = requireActivity().findViewById(R.id.nonVideoFullscreenLayout);
        final ViewGroup videoLayout = requireActivity().findViewById(R.id.videoFullscreenLayout);
        final NestedScrollView nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        mWebView = rootView.findViewById(R.id.detailWebView);
        footerLayout = rootView.findViewById(R.id.footerLayout);
        recommendedTitle = rootView.findViewById(R.id.recommended);
        socialButtonsContainer = rootView.findViewById(R.id.socialButtonsContainer);
        relatedList = rootView.findViewById(R.id.related_list);

        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are turned on per WebView, so this has to run after mWebView is
        // found.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);

        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSaveFormData(false);
        // Whether page media may start without a tap is decided by the remote flag.
        webSettings.setMediaPlaybackRequiresUserGesture(RemoteConfig.getInstance().getBoolean("is_media_require_user_gesture"));

        mWebView.setHapticFeedbackEnabled(false);

        WebView.setWebContentsDebuggingEnabled(false);

        // Scrolling is observed on the outer NestedScrollView that holds the WebView, footer and
        // related list together.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new DetailScrollListener(this));

        mWebChromeClient = new ProgressWebChromeClient(nonVideoLayout, videoLayout);
        // The listener can fire many times per page; only a report of 100 while the fragment is
        // attached, with the remote ad type set to "rectangle", starts loadBanner.
        mWebChromeClient.onProgressChangedListener = newProgress -> {
            // The rectangle banner below the article waits for the page
            if (newProgress == 100 && isAdded() && "rectangle".equals(RemoteConfig.getInstance().getString("default_ad_type_entry_detail"))) {
                loadBanner();
            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);

        // Both clients send every callback to the same static handlers; they differ only in which
        // shouldOverrideUrlLoading overload they implement.
        mWebView.setWebViewClient(ActivityUtils.supportsWebResourceRequest() ? new RequestWebViewClient(this) : new UrlWebViewClient(this));

        mAdapter = new RelatedEntriesAdapter(requireContext(), this);
        relatedList.setLayoutManager(new LinearLayoutManager(requireContext()));
        relatedList.setItemAnimator(new DefaultItemAnimator());
        relatedList.setAdapter(mAdapter);
        // The related list is given the heading view so that RecyclerEmptyErrorView can manage it
        // together with the list.
        relatedList.setRecommendedTitleView(recommendedTitle);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = requireActivity().getTheme();
        theme.resolveAttribute(R.attr.entryDetailBackground, typedValue, true);
        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six hex digits, so a
        // resolved colour of 0xFF121212 becomes "#121212".
        bgHexColor = String.format("#%06X", (0xFFFFFF & typedValue.data));
        // The view background takes the full ARGB value, alpha included, unlike the CSS string
        // built above.
        mWebView.setBackgroundColor(typedValue.data);

        theme.resolveAttribute(R.attr.entryDetailColor, typedValue, true);
        textHexColor = String.format("#%06X", (0xFFFFFF & typedValue.data));

        theme.resolveAttribute(R.attr.entryDetailHeaderColor, typedValue, true);
        headerHexColor = String.format("#%06X", (0xFFFFFF & typedValue.data));

        theme.resolveAttribute(R.attr.entryDetailSubHeaderColor, typedValue, true);
        subHeaderHexColor = String.format("#%06X", (0xFFFFFF & typedValue.data));

        theme.resolveAttribute(R.attr.entryDetailFeedTitleColor, typedValue, true);
        feedTitleHexColor = String.format("#%06X", (0xFFFFFF & typedValue.data));

        theme.resolveAttribute(R.attr.entryDetailLinkColor, typedValue, true);
        linkHexColor = String.format("#%06X", (0xFFFFFF & typedValue.data));

        theme.resolveAttribute(R.attr.entryDetailButtonColor, typedValue, true);
        buttonHexColor = String.format("#%06X", (0xFFFFFF & typedValue.data));

        theme.resolveAttribute(R.attr.entryDetailButtonBorderColor, typedValue, true);
        buttonBorderHexColor = String.format("#%06X", (0xFFFFFF & typedValue.data));

        theme.resolveAttribute(R.attr.appAdBackground, typedValue, true);
        mediaBgHexColor = String.format("#%06X", (0xFFFFFF & typedValue.data));

        if (isSingleLayout) {
            // post queues the task on the UI thread, so it runs after this method returns and the
            // current layout pass is over.
            mWebView.post(new DeferredUiTask(2, this));
        }

        // Loading starts only after the colours are set, so that code building the page can read
        // them.
        new EntryLoader(this, entryId).load();
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull final View view, final ContextMenu.ContextMenuInfo menuInfo) {
        // Only image hits get a menu, with three items; any exception while building it is
        // swallowed, so a failure leaves a partly built or empty menu rather than a crash.
        super.onCreateContextMenu(menu, view, menuInfo);
        try {
            if (view.getId() == R.id.detailWebView) {
                if (mWebView == null) {
                    return;
                }

                final WebView.HitTestResult result = mWebView.getHitTestResult();
                if (result.getExtra() == null) {
                    return;
                }
                final String extra = result.getExtra().trim();

                if (!TextUtils.isEmpty(extra) && !extra.startsWith("file:///") && !extra.startsWith("comments://") && (TextUtils.isEmpty(blockedPrefix) || !extra.startsWith(blockedPrefix))) {
                    final int type = result.getType();
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                        // Items 1 and 2 share one listener type with the same URL, so
                        // OpenUrlMenuListener has to tell them apart by the item it receives.
                        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.browse_open_in_browser))
                                .setOnMenuItemClickListener(new OpenUrlMenuListener(this, extra));

                        menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.save))
                                .setOnMenuItemClickListener(new OpenUrlMenuListener(this, extra));

                        menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.share))
                                .setOnMenuItemClickListener(new ShareDialogMenuListener(this, extra));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration happens on every resume; the matching unregister is in onDestroy.
        Prefs.registerPrefsListener(requireContext(), prefsListener);

        if (adMobBanner != null) {
            adMobBanner.resume();
        }

        if (mWebView != null) {
            // These are set here and removed in onStop, so between onStop and the next onResume a
            // long press or download in the page gets no handling from this fragment.
            mWebView.setOnCreateContextMenuListener(this);
            mWebView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mWebView != null) {
            mWebView.setOnCreateContextMenuListener(null);
            mWebView.setDownloadListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Banners are paused, or for an ironSource rectangle destroyed, whenever the fragment
        // leaves the foreground.
        pauseAds();
    }

    @Override
    public void onDestroyView() {
        try {
            if (mWebView != null) {
                // Loading about:blank first stops the current page's scripts and media before the
                // WebView is torn down; mWebView is nulled afterwards so the null checks in
                // onResume, onStop and the context menu skip it.
                mWebView.loadUrl("about:blank");
                mWebView.setWebChromeClient(null);
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception ignored) {
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // getView() is already null by the time onDestroy runs, so here only the ad objects
        // themselves are destroyed and the placeholder views are not touched.
        destroyNativeAd();
        destroyBanners();

        // Pairs with the registration in onResume; requireContext still works because the fragment
        // is attached during onDestroy.
        Prefs.unregisterPrefsListener(requireContext(), prefsListener);

        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem bookmarkItem = menu.findItem(R.id.menu_toggle_bookmark);
        if (bookmarkItem != null) {
            // The title and icon follow bookmarkState, which the bookmark action flips before it
            // calls invalidateOptionsMenu.
            if (bookmarkState == 1) {
                bookmarkItem.setTitle(R.string.context_toggle_un_bookmark).setIcon(R.drawable.ic_bookmark_24dp);
            } else {
                bookmarkItem.setTitle(R.string.context_toggle_bookmark).setIcon(R.drawable.ic_bookmark_outline_24dp);
            }

            ActivityUtils.setupMenuItem(requireActivity(), bookmarkItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            reloadEntry();
            return true;
        } else if (item.getItemId() == R.id.menu_toggle_bookmark) {
            // The flip and the database write run on a one-off executor thread; shutdown lets that
            // single queued task finish and then ends the thread, and invalidateOptionsMenu is
            // sent back to the UI thread so onPrepareOptionsMenu redraws the icon.
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            final Context context = requireContext().getApplicationContext();
            final FragmentActivity activity = requireActivity();
            executor.execute(() -> {
                bookmarkState = bookmarkState == 1 ? 0 : 1;
                ((MyApplication) context).getAppComponent().database.entryDao().setEntriesBookmarked(Collections.singletonList(url), bookmarkState);
                activity.runOnUiThread(activity::invalidateOptionsMenu);
            });
            executor.shutdown();
            return true;
        } else if (item.getItemId() == R.id.menu_share) {
            // The entry url fills two slots of the share bundle, together with the title, summary
            // and the app's own link scheme.
            final ShareDialogFragment dialog = ShareDialogFragment.newInstance(ActivityUtils.buildShareBundle(null, title, url, summary, url, getString(R.string.scheme_my_app)));

            dialog.show(getParentFragmentManager(), dialog.getTag());
            return true;
        } else if (item.getItemId() == R.id.menu_open_in_browser) {
            // This goes through openUrl, so an interstitial that is ready is shown before the page
            // opens.
            openUrl(url);
            return true;
        }

        // false lets the host activity handle any other menu items.
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Each key here must match the one read in onCreateView, including the
        // "mBtnBorderHexColor" key for buttonBorderHexColor.
        outState.putInt("entry_id", entryId);
        outState.putBoolean("is_go_home", isGoHome);
        outState.putString("mBgHexColor", bgHexColor);
        outState.putString("mTextHexColor", textHexColor);
        outState.putString("mHeaderHexColor", headerHexColor);
        outState.putString("mSubHeaderHexColor", subHeaderHexColor);
        outState.putString("mFeedTitleHexColor", feedTitleHexColor);
        outState.putString("mLinkHexColor", linkHexColor);
        outState.putString("mButtonHexColor", buttonHexColor);
        outState.putString("mBtnBorderHexColor", buttonBorderHexColor);
        outState.putString("mMediaBgHexColor", mediaBgHexColor);
    }

    /**
     * Both the Google native ad and the Facebook native ad are released, and the placeholder is
     * emptied and hidden when the view still exists.
     */
    public final void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        if (facebookNativeAd != null) {
            facebookNativeAd.unregisterView();
            facebookNativeAd.destroy();
        }

        final View rootView = getView();
        if (rootView != null) {
            final RelativeLayout nativeAdPlaceholderLayout = rootView.findViewById(R.id.nativeAdPlaceholder);
            if (nativeAdPlaceholderLayout != null) {
                nativeAdPlaceholderLayout.removeAllViews();
                nativeAdPlaceholderLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void pauseAds() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }

        // An ironSource rectangle banner cannot be paused, so it is destroyed instead
        if ("rectangle".equals(RemoteConfig.getInstance().getString("default_ad_type_entry_detail")) && NetworkUtils.hasValidatedInternet(requireContext())) {
            if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_rectangle_entry_detail"))) {
                destroyBanners();
            }
        }
    }

    /**
     * The Facebook banner field is set to null after destroy, while the AdMob and ironSource
     * fields keep their objects; all exceptions are swallowed, so a failing ad SDK cannot stop
     * teardown.
     */
    public final void destroyBanners() {
        try {
            if (adMobBanner != null) {
                adMobBanner.destroy();
            }

            if (facebookBanner != null) {
                facebookBanner.destroy();
                facebookBanner = null;
            }

            if (ironSourceBanner != null) {
                IronSource.destroyBanner(ironSourceBanner);
            }

            final View rootView = getView();
            if (rootView != null) {
                // Emptying the container removes the banner views from the page, whichever network
                // supplied them.
                final ViewGroup adViewContainer = rootView.findViewById(R.id.bannerLayoutRectangle);
                if (adViewContainer != null) {
                    adViewContainer.removeAllViews();
                }

                final RelativeLayout rectangleBannerPlaceholderLayout = getView().findViewById(R.id.bannerRectPlaceholder);
                if (rectangleBannerPlaceholderLayout != null) {
                    rectangleBannerPlaceholderLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Readiness depends on the host activity type and on the network named by remote config:
     * "ironSource" asks the SDK, "admob" needs a loaded admobInterstitial on the activity, and
     * "facebook" needs one that reports isAdLoaded. Any other network name or host activity gives
     * false.
     */
    public final boolean isInterstitialReady(Activity activity) {
        if (activity instanceof EntryDetailActivity) {
            final EntryDetailActivity act = (EntryDetailActivity) requireActivity();
            switch (RemoteConfigLoader.getDefaultInterstitialAdsEntryDetail()) {
                case "ironSource":
                    return IronSource.isInterstitialReady();

                case "admob":
                    return act.admobInterstitial != null;

                case "facebook":
                    return act.facebookInterstitial != null && act.facebookInterstitial.isAdLoaded();

                default:
                    return false;
            }
        } else {
            if (activity instanceof EntryDetailsActivity) {
                final EntryDetailsActivity act = (EntryDetailsActivity) requireActivity();
                switch (RemoteConfigLoader.getDefaultInterstitialAdsEntryDetail()) {
                    case "ironSource":
                        return IronSource.isInterstitialReady();

                    case "admob":
                        return act.admobInterstitial != null;

                    case "facebook":
                        return act.facebookInterstitial != null && act.facebookInterstitial.isAdLoaded();

                    default:
                        return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returning an empty text/plain response stops the WebView from fetching a URL on the remote
     * disallow list; returning null lets the request load normally, and that is also the result on
     * any error.
     */
    public static WebResourceResponse blockDisallowedRequest(EntryDetailFragment fragment, WebResourceRequest request) {
        try {
            final ByteArrayInputStream emptyStream = new ByteArrayInputStream("".getBytes());
            final String requestUrl = request.getUrl().toString();
            final String disallowedUrls = RemoteConfig.getInstance().getString("webview_disallow_urls_json");
            if (!TextUtils.isEmpty(disallowedUrls) && ActivityUtils.matchesUrlList(requestUrl, disallowedUrls)) {
                return new WebResourceResponse("text/plain", "UTF-8", emptyStream);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Produces the base URL from StreamData.baseUrl: a value not starting with "http" is treated
     * as Base64 ciphertext and decrypted, then the remote replace rules are applied. Every failure
     * path ends in "", never null.
     */
    public static String resolveBaseUrl(EntryDetailFragment fragment) {
        final StreamData data = fragment.getStreamData();
        String baseUrl = "";

        if (data != null) {
            if (!TextUtils.isEmpty(data.baseUrl)) {
                baseUrl = data.baseUrl;

                // A base url that is not plain http(s) is encrypted with the remotely configured key
                String secKey = null;
                String algorithm = null;
                boolean hasCrypto = false;
                try {
                    // The "http" prefix test also matches "https", so only values without either
                    // scheme go through decryption.
                    if (!TextUtils.isEmpty(baseUrl) && !baseUrl.startsWith("http")) {
                        // Key and algorithm come from the remote crypto JSON; if it cannot be
                        // read, hasCrypto stays false and the raw value goes on unchanged.
                        final MyCrypto crypto = new Gson().fromJson(RemoteConfig.getInstance().getString("app_crypto_json"), MyCrypto.class);
                        secKey = crypto.secKey;
                        algorithm = crypto.algorithm;
                        hasCrypto = true;
                    }
                } catch (Exception ignored) {
                }

                if (hasCrypto) {
                    try {
                        // The same algorithm string names both the key spec and the Cipher, so a
                        // bare name such as "AES" uses the provider's default mode and padding.
                        final SecretKeySpec secretKeySpec = new SecretKeySpec(secKey.getBytes(), algorithm);
                        final Cipher cipher = Cipher.getInstance(algorithm);
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                        // Decryption order is Base64 decode, decrypt, then URL-decode the
                        // plaintext; any exception on the way empties baseUrl rather than keeping
                        // ciphertext.
                        final byte[] decodedValue = cipher.doFinal(Base64.decode(baseUrl.getBytes(), Base64.DEFAULT));
                        baseUrl = URLDecoder.decode(new String(decodedValue), "UTF-8");
                    } catch (Exception e) {
                        baseUrl = "";
                    }
                }

                try {
                    final String replaceSettings = RemoteConfig.getInstance().getString("replace_urls_json");
                    // Only a JSON object string is parsed; anything else, or a parse error, leaves
                    // baseUrl as it is.
                    if (!TextUtils.isEmpty(replaceSettings) && replaceSettings.startsWith("{")) {
                        final ReplaceUrls replacements = new Gson().fromJson(replaceSettings, ReplaceUrls.class);

                        if (replacements != null && replacements.replaceUrls != null && !replacements.replaceUrls.isEmpty()) {
                            // Rules run in list order on the running result and replace every
                            // occurrence, so rules X to Y and then Y to Z turn a base containing X
                            // into one containing Z.
                            for (final ReplaceUrl replacement : replacements.replaceUrls) {
                                if (!TextUtils.isEmpty(replacement.target) && !TextUtils.isEmpty(replacement.replacement) && !TextUtils.isEmpty(baseUrl) && baseUrl.contains(replacement.target)) {
                                    baseUrl = baseUrl.replace(replacement.target, replacement.replacement);
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return baseUrl == null || TextUtils.isEmpty(baseUrl) ? "" : baseUrl;
    }

    /**
     * Parses the stored JSON on every call; an empty string or malformed JSON gives null, so each
     * caller checks for null itself.
     */
    public final StreamData getStreamData() {
        try {
            if (!TextUtils.isEmpty(streamDataJson)) {
                return new Gson().fromJson(streamDataJson, StreamData.class);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Builds customCss from the colour fields, using !important so the page's own colours lose,
     * and then appends a body font size taken from preferences and device type.
     */
    public static void applyCustomStyles(EntryDetailFragment fragment) {
        fragment.customCss = "body {background:" + fragment.bgHexColor + "!important;color:" + fragment.textHexColor + "!important;}";
        fragment.customCss += ".header_x a,h1,h2,h3,h4,h5,h6{color:" + fragment.headerHexColor + "!important;}";
        fragment.customCss += ".subheader_x{color:" + fragment.subHeaderHexColor + "!important;}";
        fragment.customCss += ".subheader_x #feedTitle{color:" + fragment.feedTitleHexColor + "!important;}";
        // Links keep the text colour and only their underline uses the link colour.
        fragment.customCss += ".content_x a{color:" + fragment.textHexColor + ";text-decoration: underline;text-decoration-color:" + fragment.linkHexColor + ";}";
        fragment.customCss += ".content_x figure{color:" + fragment.feedTitleHexColor + "!important;}";
        fragment.customCss += ".buttonVisitWeb{border-color:" + fragment.buttonBorderHexColor + ";color:" + fragment.buttonHexColor + "!important;}";

        final Context context = fragment.requireContext();
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference is stored as a string and must parse as an integer; a missing value reads
        // as "2".
        final int fontSize = Integer.parseInt(sharedPrefs.getString("entry_detail_font_size", "2"));

        // Setting to phone and tablet px: 0 gives 14 and 22, 1 gives 16 and 24, 3 gives 20 and 28,
        // 4 gives 24 and 30, and 2 or any other number gives 18 and 26.
        switch (fontSize) {
            case 0:
                if (ActivityUtils.isTablet(fragment.requireContext())) {
                    fragment.customCss += "body{font-size:22px;}";
                } else {
                    fragment.customCss += "body{font-size:14px;}";
                }
                break;
            case 1:
                if (ActivityUtils.isTablet(fragment.requireContext())) {
                    fragment.customCss += "body{font-size:24px;}";
                } else {
                    fragment.customCss += "body{font-size:16px;}";
                }
                break;
            case 3:
                if (ActivityUtils.isTablet(fragment.requireContext())) {
                    fragment.customCss += "body{font-size:28px;}";
                } else {
                    fragment.customCss += "body{font-size:20px;}";
                }
                break;
            case 4:
                if (ActivityUtils.isTablet(fragment.requireContext())) {
                    fragment.customCss += "body{font-size:30px;}";
                } else {
                    fragment.customCss += "body{font-size:24px;}";
                }
                break;
            default:
                if (ActivityUtils.isTablet(fragment.requireContext())) {
                    fragment.customCss += "body{font-size:26px;}";
                } else {
                    fragment.customCss += "body{font-size:18px;}";
                }
                break;
        }

        if (TextUtils.isEmpty(fragment.customCss.trim())) {
            fragment.customCss = "";
        }
    }

    /**
     * Appends to whatever customCss holds, so a call made before applyCustomStyles is lost when
     * that method assigns the string again.
     */
    public static void appendCss(EntryDetailFragment fragment, String input) {
        fragment.customCss += input;
    }

    /**
     * Called for every resource the page loads; only a request to YouTube's get_video_info
     * endpoint is acted on, by reloading the entry and handing the video to
     * ActivityUtils.openYoutubeVideo.
     */
    public static void handleResourceLoad(EntryDetailFragment fragment, String url) {
        try {
            if (url.contains("youtube.com")) {
                // Readiness is read before the page is reloaded, so the flag reflects the state at
                // the moment the request was seen.
                final boolean shouldShowInterstitial = fragment.isInterstitialReady(fragment.requireActivity());

                final String decodedUrl = URLDecoder.decode(url, "UTF-8");
                if (decodedUrl.contains("youtube.com/get_video_info")) {
                    int beginVideoIdIndex = decodedUrl.indexOf("video_id=") + "video_id=".length();
                    int endVideoIdIndex = decodedUrl.indexOf("&", beginVideoIdIndex);
                    // With no later "&" the id runs to the end of the URL.
                    if (endVideoIdIndex < 0) endVideoIdIndex = decodedUrl.length();

                    url = String.format("https://youtu.be/%s", decodedUrl.substring(beginVideoIdIndex, endVideoIdIndex));

                    fragment.reloadEntry();

                    final Bundle extras = new Bundle();
                    extras.putString("b_url", url);
                    extras.putBoolean("is_interstitial_loaded", shouldShowInterstitial);

                    ActivityUtils.openYoutubeVideo(fragment.requireActivity(), extras);
                }
            }
        } catch (Exception e) {
            // On any failure, a bad percent-escape for example, the entry is reloaded and the
            // original URL goes through openUrl instead.
            fragment.reloadEntry();
            fragment.openUrl(url);
        }
    }

    /**
     * Routes a link the user followed, in this order: intent: URIs and dynamic-link hosts, the
     * app's own scheme, YouTube, social and mail links, and finally the stream's override lists.
     */
    public static void handleUrlOverride(EntryDetailFragment fragment, String url) {

        // A URL that java.net.URL cannot parse, such as one using a custom scheme, leaves urlHost
        // empty, so only the prefix tests below can match it.
        String urlHost = "";
        try {
            URL innerUrl = new URL(url);
            urlHost = innerUrl.getHost();
        } catch (Exception ignored) {
        }

        try {
            final String dynamicUrls = RemoteConfig.getInstance().getString("app_dynamic_links_domain_json");
            if (url.startsWith("intent:") || ActivityUtils.matchesUrlList(urlHost, dynamicUrls)) {
                DeepLinkActivity.isDeepLinkOpen = true;
                // intent: URIs are parsed as intents; clearing the component and selector and
                // adding BROWSABLE means the URI cannot name an explicit target, and the system
                // picks among browsable activities.
                final Intent browserIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setComponent(null);
                browserIntent.setSelector(null);
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                fragment.startActivity(browserIntent);
                return;
            } else if (url.startsWith(fragment.getString(R.string.scheme_my_app))) {
                // This flag is set on both deep-link paths just before the activity starts.
                DeepLinkActivity.isDeepLinkOpen = true;
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setData(Uri.parse(url));
                // Limiting the view intent to the app's own package means only its own activities
                // receive the scheme link.
                browserIntent.setPackage("com.app.brazilnoticias");
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                fragment.startActivity(browserIntent);
                return;
            }
        } catch (Exception ignored) {
        }

        if (urlHost.contains("youtube.com") || urlHost.contains("youtu.be") || urlHost.contains("youtube-nocookie.com") || url.startsWith("vnd.youtube:")) {
            String ytId = HtmlHelpers.youtubeId(url);

            // A vnd.youtube: link carries the id after the prefix, and it is rewritten to the
            // short https form before being passed on.
            if (url.startsWith("vnd.youtube:")) {
                ytId = url.replace("vnd.youtube:", "");
                url = String.format("https://youtu.be/%s", ytId);
            }

            // Only an id of exactly 11 characters opens the video; any other YouTube link goes to
            // openUrl.
            if (!TextUtils.isEmpty(ytId) && ytId.trim().length() == 11) {
                final boolean shouldShowInterstitial = fragment.isInterstitialReady(fragment.requireActivity());

                final Bundle extras = new Bundle();
                extras.putString("b_url", url);
                extras.putBoolean("is_interstitial_loaded", shouldShowInterstitial);

                ActivityUtils.openYoutubeVideo(fragment.requireActivity(), extras);
            } else {
                fragment.openUrl(url);
            }
        } else if (urlHost.contains("instagram.com") || urlHost.contains("twitter.com") || url.startsWith("whatsapp://") || url.startsWith("mailto:")) {
            try {
                // With the remote flag on, each service's main app is tried first and its
                // alternate package is used when the first cannot be resolved; mailto becomes
                // ACTION_SENDTO with no package.
                if (RemoteConfig.getInstance().getBoolean("is_open_in_external_app")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (urlHost.contains("instagram.com")) {
                        intent.setPackage("com.instagram.android");

                        if (!ActivityUtils.canResolveIntent(fragment.requireActivity(), intent)) {
                            intent.setPackage("com.instagram.lite");
                        }
                    } else if (urlHost.contains("twitter.com")) {
                        intent.setPackage("com.twitter.android");

                        if (!ActivityUtils.canResolveIntent(fragment.requireActivity(), intent)) {
                            intent.setPackage("com.twitter.android.lite");
                        }
                    } else if (url.startsWith("whatsapp://")) {
                        intent.setPackage("com.whatsapp");

                        if (!ActivityUtils.canResolveIntent(fragment.requireActivity(), intent)) {
                            intent.setPackage("com.whatsapp.w4b");
                        }
                    } else if (url.startsWith("mailto:")) {
                        intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    }

                    // setFlags replaces every flag on the intent with NO_ANIMATION alone.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    fragment.startActivity(intent);
                } else {
                    fragment.openUrl(url);
                }
            } catch (Exception ignored) {
                // When starting the external app fails, ActivityNotFoundException included, the
                // link falls back to openUrl.
                fragment.openUrl(url);
            }
        } else {
            // The stream's un-override list is wrapped as MyItems JSON with empty strings dropped,
            // because matchesUrlList takes its patterns as a JSON string.
            final List<String> unOverrideList;
            final StreamData data = fragment.getStreamData();
            if (data != null && data.unOverrideUrls != null && !data.unOverrideUrls.isEmpty()) {
                unOverrideList = data.unOverrideUrls;
            } else {
                unOverrideList = null;
            }

            final String unOverrideUrls;
            if (unOverrideList != null && !unOverrideList.isEmpty()) {
                final GsonBuilder builder = new GsonBuilder();
                // HTML escaping is off so characters such as = and & stay literal in the JSON
                // instead of becoming unicode escapes.
                builder.disableHtmlEscaping();
                final Gson gson = builder.create();
                final MyItems page = new MyItems();
                page.items = new ArrayList<>();
                for (final String value : unOverrideList) {
                    if (!TextUtils.isEmpty(value)) {
                        page.items.add(value);
                    }
                }

                if (!page.items.isEmpty()) {
                    unOverrideUrls = gson.toJson(page);
                } else {
                    unOverrideUrls = "";
                }
            } else {
                unOverrideUrls = "";
            }

            // A match sends the URL to LinkOpener, which looks it up among stored entries on a
            // background thread.
            if (ActivityUtils.matchesUrlList(url, unOverrideUrls)) {
                new LinkOpener(fragment, url).open();
            } else {
                final List<String> overrideList;
                final StreamData data2 = fragment.getStreamData();
                if (data2 != null && data2.overrideUrls != null && !data2.overrideUrls.isEmpty()) {
                    overrideList = data2.overrideUrls;
                } else {
                    overrideList = null;
                }

                final String overrideUrlsJson;
                if (overrideList != null && !overrideList.isEmpty()) {
                    final GsonBuilder builder = new GsonBuilder();
                    builder.disableHtmlEscaping();
                    final Gson gson = builder.create();
                    final MyItems page = new MyItems();
                    page.items = new ArrayList<>();
                    for (final String myItem : overrideList) {
                        if (!TextUtils.isEmpty(myItem)) {
                            page.items.add(myItem);
                        }
                    }

                    if (!page.items.isEmpty()) {
                        overrideUrlsJson = gson.toJson(page);
                    } else {
                        overrideUrlsJson = "";
                    }
                } else {
                    overrideUrlsJson = "";
                }
                // Only URLs missing from the override list reach LinkOpener; a URL that does match
                // is neither opened nor loaded, because the calling client has already returned
                // true.
                if (!ActivityUtils.matchesUrlList(url, overrideUrlsJson)) {
                    new LinkOpener(fragment, url).open();
                }
            }
        }
    }

    /**
     * If an interstitial is ready, the link is stored in pendingUrl and the ad is shown, and
     * nothing is opened here. Otherwise the link opens in the in-app browser, or through
     * ActivityUtils.openUrl when the custom WebView is off or the link matches the downloadable
     * list.
     */
    public final void openUrl(String link) {
        if (isInterstitialReady(requireActivity())) {
            pendingUrl = link;
            showActivityInterstitial(requireActivity());
        } else {
            final String downloadableUrlsSettings = RemoteConfig.getInstance().getString("webview_downloadable_urls_json");
            if (RemoteConfigLoader.isUseCustomWebview() && !ActivityUtils.matchesUrlList(link, downloadableUrlsSettings)) {
                // This branch runs only after isInterstitialReady returned false, so the flag is
                // normally true only when the just-shown check is enabled and interstitialPending
                // is set.
                final boolean shouldShowInterstitial = (RemoteConfigLoader.isCheckInterstitialJustShown() && interstitialPending) || isInterstitialReady(requireActivity());
                interstitialPending = false;
                final Bundle extras = new Bundle();
                extras.putInt("entry_id", entryId);
                extras.putString("b_url", link);
                // The in-app browser gets the entry id and the raw stream JSON along with the
                // link.
                extras.putString("stream_data", streamDataJson);
                extras.putBoolean("is_interstitial_loaded", shouldShowInterstitial);

                ActivityUtils.openInAppBrowser(requireActivity(), extras);
            } else {
                ActivityUtils.openUrl(requireActivity(), link);
            }
            // pendingUrl is cleared only on this path; on the interstitial path it stays set for
            // later use.
            pendingUrl = null;
        }
    }

    public final void loadBanner() {
        // Detached, removing or subscribed users get no banner, and any banner already shown is
        // destroyed.
        if (!isAdded() || isRemoving() || Prefs.hasSubscription(requireContext())) {
            destroyBanners();
            return;
        }

        FragmentActivity activity = requireActivity();
        Context context = requireContext();
        View adViewContainer = requireView();

        // Each network reads a screen-specific id first, then the shared rectangle id, and keeps
        // the banner object in a field so pauseAds and destroyBanners can reach it later; an
        // unknown network name removes any banner.
        switch (RemoteConfig.getInstance().getString("default_banner_ads_rectangle_entry_detail")) {
            case "ironSource":
                String ironSourceBannerId = RemoteConfig.getInstance().getString("ironSource_banner_id_rectangle_entry_detail");

                if (TextUtils.isEmpty(ironSourceBannerId.trim())) {
                    ironSourceBannerId = RemoteConfig.getInstance().getString("ironSource_banner_rectangle_id");
                    if (TextUtils.isEmpty(ironSourceBannerId.trim())) {
                        ironSourceBannerId = "YOUR_IRONSOURCE_BANNER_ID";
                    }
                }

                ironSourceBanner = IronSource.createBanner(activity, ISBannerSize.RECTANGLE);
                // The whole fragment view is passed on, and BannerAds finds the rectangle
                // container inside it.
                BannerAds.showRectangleIronSourceBanner(activity, adViewContainer, ironSourceBanner, ironSourceBannerId);
                return;

            case "admob":
                adMobBanner = new AdView(context);
                String admobBannerId = RemoteConfig.getInstance().getString("admob_banner_id_rectangle_entry_detail");

                if (TextUtils.isEmpty(admobBannerId.trim())) {
                    // For AdMob the fallback id comes from RemoteConfigLoader rather than from a
                    // second config key.
                    admobBannerId = RemoteConfigLoader.getAdmobBannerRectangleId();
                }

                BannerAds.showRectangleAdmobBanner(context, adViewContainer, adMobBanner, admobBannerId);
                return;

            case "facebook":
                String facebookBannerId = RemoteConfig.getInstance().getString("facebook_banner_id_rectangle_entry_detail");

                if (TextUtils.isEmpty(facebookBannerId.trim())) {
                    facebookBannerId = RemoteConfig.getInstance().getString("facebook_banner_rectangle_id");

                    if (TextUtils.isEmpty(facebookBannerId.trim())) {
                        facebookBannerId = "YOUR_FACEBOOK_BANNER_ID";
                    }
                }

                // The banner is created with a fixed 250-pixel-tall rectangle size and the
                // resolved id.
                facebookBanner = new com.facebook.ads.AdView(context, facebookBannerId, AdSize.RECTANGLE_HEIGHT_250);
                BannerAds.showRectangleFacebookBanner(context, adViewContainer, facebookBanner);
                return;

            default:
                destroyBanners();
        }
    }

    /**
     * Delegates to whichever of the two detail activities hosts the fragment; any other host shows
     * nothing.
     */
    public final void showActivityInterstitial(Activity activity) {
        if (activity instanceof EntryDetailActivity) {
            final EntryDetailActivity act = (EntryDetailActivity) activity;

            act.showInterstitialAd();
        } else if (activity instanceof EntryDetailsActivity) {
            final EntryDetailsActivity act = (EntryDetailsActivity) activity;

            act.showInterstitialAd();
        }
    }

    /**
     * Saving a download needs the storage permission before Android 10.
     */
    public final boolean shouldRequestPermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Using the fragment's own requestPermissions sends the answer to onRequestPermissionsResult
     * below; request code 1 is not checked there.
     */
    public final void requestPermission(Activity activity) {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, and pendingDownloadUrl is cleared in every case, so a
        // denied or empty request drops the pending download.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(pendingDownloadUrl)) {
            ActivityUtils.openUrl(requireActivity(), pendingDownloadUrl);
        }
        pendingDownloadUrl = null;
    }

    /**
     * Each reload builds a new EntryLoader, which does nothing if the fragment is no longer added.
     */
    public final void reloadEntry() {
        new EntryLoader(this, entryId).load();
    }

    /**
     * Holds a link that the page asked to open and looks it up among stored entries; the
     * WeakReference stops the background task from keeping the fragment alive.
     */
    public static final class LinkOpener {
        public final WeakReference<EntryDetailFragment> fragmentRef;
        public final String url;

        public LinkOpener(final EntryDetailFragment fragment, final String url) {
            fragmentRef = new WeakReference<>(fragment);
            this.url = url;
        }

        public final void open() {
            try {
                EntryDetailFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded()) {
                    // The lookup work runs on the background executor, and LinkLookupTask receives
                    // both this opener and the fragment.
                    fragment.appExecutors.backgroundExecutor.execute(new LinkLookupTask(this, fragment));
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Makes a blocking database query, so it belongs on a background thread; it returns null
         * when the fragment is gone, when nothing matches, or on any exception.
         */
        public final EntryRecord findEntry() {
            try {
                EntryDetailFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded()) {
                    final MyApplication app = (MyApplication) fragment.requireActivity().getApplicationContext();
                    AppComponent appComponent = app.getAppComponent();

                    // Stored entry links keep the scheme their feed gives
                    return ((AppDatabase) appComponent.database).entryDao().getEntryByUrl(url);
                }
            } catch (Exception ignored) {
            }

            return null;
        }
    }

    /**
     * Schedules EntryLoadTask for one entry id on the background executor, holding the fragment
     * only weakly.
     */
    public static final class EntryLoader {
        public final WeakReference<EntryDetailFragment> fragmentRef;
        public final int entryId;

        public EntryLoader(final EntryDetailFragment fragment, final int entryId) {
            fragmentRef = new WeakReference<>(fragment);
            this.entryId = entryId;
        }

        public final void load() {
            try {
                EntryDetailFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded()) {
                    fragment.appExecutors.backgroundExecutor.execute(new EntryLoadTask(this, fragment));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Used when WebResourceRequest callbacks are supported; once the fragment is detached or being
     * removed, every callback falls back to the default WebViewClient behaviour.
     */
    public static final class RequestWebViewClient extends WebViewClient {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public RequestWebViewClient(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleResourceLoad(fragment, url);
            }

            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                return blockDisallowedRequest(fragment, request);
            }

            // Falling through to super lets the request load unchanged when the fragment is gone.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest request) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleUrlOverride(fragment, request.getUrl().toString());
                // Returning true keeps the WebView from loading the URL itself, so
                // handleUrlOverride alone decides where the link goes.
                return true;
            }

            return super.shouldOverrideUrlLoading(v, request);
        }
    }

    /**
     * Same routing as RequestWebViewClient, but overrides the String form of
     * shouldOverrideUrlLoading for platforms without WebResourceRequest support.
     */
    public static final class UrlWebViewClient extends WebViewClient {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public UrlWebViewClient(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            EntryDetailFragment fragment = fragmentRef.get();

            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleResourceLoad(fragment, url);
            }

            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                return blockDisallowedRequest(fragment, request);
            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(@NonNull WebView v, String url) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleUrlOverride(fragment, url);

                // true means the WebView never navigates on its own while the fragment is alive.
                return true;
            } else {
                return super.shouldOverrideUrlLoading(v, url);
            }
        }
    }

    /**
     * Builds the related-entries list for the current entry url, holding the fragment weakly so a
     * slow query cannot keep it alive.
     */
    public static final class RelatedEntriesLoader {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public RelatedEntriesLoader(final EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Tries unread entries other than the current url first and returns them when there are at
         * least two, for example 3 unread entries are returned as they are. It returns null when
         * the fragment is gone or a query throws.
         */
        public final List<EntryRecord> loadRelated() {
            try {
                EntryDetailFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                    final MyApplication app = (MyApplication) fragment.requireActivity().getApplicationContext();
                    AppComponent appComponent = app.getAppComponent();
                    List<EntryRecord> results = ((AppDatabase) appComponent.database).entryDao().getOtherUnreadEntries(fragment.url);

                    // Too few related entries: fall back to the wider query
                    if (results != null && results.size() < 2) {
                        return ((AppDatabase) appComponent.database).entryDao().getOtherEntries(fragment.url);
                    }

                    return results;
                }
            } catch (Exception ignored) {
            }
            return null;
        }
    }
}
