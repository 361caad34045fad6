package app.ui.mav;

import app.entry.ui.PreferenceChangeListener;

import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.q;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.s0_2;
import bd.t0_2;

import com.app.brazilnoticias.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import ed.c0_2;
import ed.w_2;
import ed.y_2;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.model.youtube.YoutubeWebSearch;
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker;

import app.ads.NetworkUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import app.ads.ActivityUtils;
import analytics.AnalyticsLogger;
import app.model.YoutubeVideo;
import app.viewmodel.SearchBoundaryCallback;
import app.viewmodel.YoutubeSearchViewModel;
import app.youtube.list.YoutubeSearchAdapter;
import app.youtube.list.TitleCursorAdapter;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import m8.q0_2;

import p0.l_2;

import p2.i_2;
import p2.o_2;

import q2.b0_2;

import u1.d0_2;
import u1.r0_2;
import u1.s_2;

public class YoutubeSearchFragment extends q implements YoutubeSearchAdapter.SearchClickListener, l_2 {

    public static final int DEFAULT_INDEX = 0;
    public String searchQuery;
    public boolean interstitialRequested;
    public boolean isInterstitialLoaded;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public YoutubeSearchAdapter adapter;
    public ProgressBar progressBar;
    public ProgressBar loadMoreBar;
    public FrameLayout webViewContainer;
    public WebView webView;
    public boolean isFirstQuery = true;
    public Bundle pendingArgs = null;
    public Handler handler;
    public TitleCursorAdapter suggestionsAdapter;
    public YoutubeSearchViewModel viewModel;

    @Override
    public final View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_youtube_search, container, false);

        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("search_query", "");
        } else {
            Intent intent = e0().getIntent();
            if (intent != null && intent.getExtras() != null) {
                Bundle args = intent.getBundleExtra("i_bundle");

                searchQuery = args.getString("search_query", "");
                isInterstitialLoaded = args.getBoolean("is_interstitial_loaded", false);
            }
        }

        //List
        recyclerView = root.findViewById(R.id.recycler_view_list);

        //Progress bars
        progressBar = root.findViewById(R.id.progress);
        loadMoreBar = root.findViewById(R.id.loadMoreBar);

        adapter = new YoutubeSearchAdapter(g0(), this);
        adapter.isLoading = false;
        adapter.c = 3;
        adapter.a.g();
        g0();
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.o_2());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter);

        try {
            // webview
            webViewContainer = root.findViewById(R.id.webViewContainer);

            final Context context = g0().getApplicationContext();
            webView = new WebView(context);
            webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            webViewContainer.removeAllViews();
            webViewContainer.addView(webView);

            webViewContainer.setVisibility(View.INVISIBLE);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            final String defAgent = RemoteConfigLoader.getUserAgent(g0());
            final String user_agent = TextUtils.isEmpty(defAgent) ?
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36" : defAgent;

            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUserAgentString(user_agent);
            webSettings.setDisplayZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setLoadsImagesAutomatically(false);
            webSettings.setMediaPlaybackRequiresUserGesture(true);

            webView.setHapticFeedbackEnabled(false);
            webView.setOnLongClickListener(new LongClickBlocker());

            WebView.setWebContentsDebuggingEnabled(false);
            webView.setWebViewClient(ActivityUtils.supportsWebResourceRequest() ?
                    new WeakRequestWebViewClient(this) :
                    new WeakUrlWebViewClient(this));

        } catch (Exception ignored) {
        }

        return root;
    }

    @Override
    public final void Q() {

        if (viewModel != null) {
            viewModel.cancelWork();
        }

        Prefs.setYoutubeSearching(g0(), false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        Prefs.unregisterPrefsListener(g0(), refreshTask);
        super.Q();
    }

    @Override
    public final void S() {
        try {
            if (webViewContainer != null && webView != null) {
                webViewContainer.removeAllViews();

                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");

                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {
        }
        super.S();
    }

    @Override
    public final void V() {
        super.V();
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.GONE);
        }
    }


    @Override
    public final void X() {
        super.X();
        Prefs.registerPrefsListener(g0(), refreshTask);
    }

    @Override
    public final void Y(Bundle outState) {
        outState.putString("search_query", searchQuery);
    }

    @Override
    public final void b0(final View ignoredView, Bundle savedInstanceState) {


        // INFINITE SCROLLING DOWN
        recyclerView.j(new RecyclerView.r_2() {
            @Override
            public final void a(int i, RecyclerView recyclerView) {
                if (!recyclerView.canScrollVertically(1) && i == 0) {

                    boolean loading = progressBar != null && progressBar.getVisibility() == View.VISIBLE;

                    if (!loading) {
                        loading = loadMoreBar != null && loadMoreBar.getVisibility() == View.VISIBLE;
                    }

                    if (!loading && recyclerView.getAdapter() != null && recyclerView.getAdapter().f() >= 20) {
                        if (viewModel != null) {

                            if (NetworkUtils.isNetworkAvailable(g0())) {
                                viewModel.loadMore(searchQuery);
                            } else {
                                final String errorMsg = B(R.string.error_msg_not_network_connection);
                                Toast.makeText(g0(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

            }

        });


        // VIEW MODEL AND PAGINATION UI SETUP

        viewModel = new l0_2(this).a(YoutubeSearchViewModel.class);

        try {

            final d0_2.c_2.a_2 configBuilder = new d0_2.c_2.a_2();
            configBuilder.d = true;
            configBuilder.b = 5;
            configBuilder.c = 20;
            configBuilder.a = 20;
            final d0_2.c_2 config = configBuilder.a();

            z7.b_2.g(n.c_2.d);
            final Executor fetchExecutor = viewModel.appExecutors.backgroundExecutor;
            final s0_2 fetchDispatcher = z7.b_2.g(fetchExecutor);

            s_2 pagedList = new s_2(t0_2.a, config,
                    new SearchBoundaryCallback(viewModel),
                    new r0_2(fetchDispatcher,
                            new u1.f(fetchDispatcher,
                                    ((AppDatabase) viewModel.appContainer.database).youtubeSearchDao().getAll())),
                    z7.b_2.g(n.c_2.c),
                    fetchDispatcher);

            r_2<d0_2<YoutubeVideo>> dataFeedsList = viewModel.searchResults;
            ((r_2) dataFeedsList).k(pagedList, new h5.t_2((r_2) dataFeedsList));
        } catch (Exception ignored) {}

        //UI Update Observers
        viewModel.searchResults.d(D(), new q0_2(2, this));

        // Video Search
        viewModel.workManager.h("tag_video_search_work").d(D(), new i8.a_2(this));

        // Video Search load more
        viewModel.workManager.h("tag_search_load_more_work").d(D(), new i8.b_2(this));


        //Support toolbar

        e0().y(this, D());
    }


    public static void startVideoSearch(YoutubeSearchFragment fragment, String query) {

        if (TextUtils.isEmpty(query) || query.length() <= 1) return;

        fragment.searchQuery = query;

        Prefs.setYoutubeNextPageToken(fragment.g0(), "");

        fragment.viewModel.cancelWork();

        Prefs.setYoutubeSearching(fragment.g0(), false);

        YoutubeSearchViewModel viewModel = fragment.viewModel;
        viewModel.searchQuery = query;
        Context applicationContext = viewModel.c().getApplicationContext();
        String searchState = Prefs.getYoutubeNextPageToken(applicationContext);

        // Only one search at a time
        if (!applicationContext.getSharedPreferences(androidx.preference.e_2.a(applicationContext), 0)
                .getBoolean("is_youtube_searching", false) && TextUtils.isEmpty(searchState)) {
            Prefs.setYoutubeSearching(applicationContext, true);

            HashMap<String, Object> inputValues = new HashMap<>();
            inputValues.put("search_query", query);
            inputValues.put("is_load_more", Boolean.FALSE);
            androidx.work.b_2 inputData = new androidx.work.b_2(inputValues);
            androidx.work.b_2.e(inputData);

            o_2.a_2 requestBuilder = new i_2.a_2(YoutubeSearchWorker.class);
            requestBuilder.b.e = inputData;
            i_2 searchRequest = (i_2) ((i_2.a_2) requestBuilder.a("tag_video_search_work")).b();
            b0_2.g(applicationContext).a("video_search_work", p2.c_2.REPLACE, searchRequest).j();
        }

        Context context = fragment.g0();

        try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            Bundle analyticsBundle = new Bundle();
            analyticsBundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, query);
            analytics.a(analyticsBundle, FirebaseAnalytics.Event.SEARCH);
        } catch (Exception ignored) {
        }
    }

    /* Turns "key:value" entries into a map; null when nothing could be parsed. */
    public static HashMap<String, String> parseKeyValues(ArrayList<String> entries) {
        try {
            HashMap<String, String> map = new HashMap<>();
            if (entries != null && !entries.isEmpty()) {
                for (String entry : entries) {
                    if (!TextUtils.isEmpty(entry) && entry.contains(":")) {
                        String[] parts = entry.split(":", 2);
                        map.put(parts[0].trim(), parts[1].trim());
                    }
                }
                if (!map.isEmpty()) {
                    return map;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void saveSearchResults(Context context, YoutubeWebSearch webSearch, xd.c_2 items) {
        ArrayList<YoutubeVideo> videos = new ArrayList<>();

        for (vd.h_2 item : items) {
            try {
                String metadata = "";

                String title = "";
                if (!TextUtils.isEmpty(webSearch.title)) {
                    xd.c_2 titleElements = item.g0(webSearch.title);
                    for (vd.h_2 element : titleElements) {
                        if (element != null) {
                            title = element.j0();
                            if (TextUtils.isEmpty(title)) {
                                title = element.e("title");
                            }
                            if (!TextUtils.isEmpty(title)) {
                                break;
                            }
                        }
                    }
                }

                String duration = "";
                if (!TextUtils.isEmpty(webSearch.duration)) {
                    xd.c_2 durationElements = item.g0(webSearch.duration);
                    for (vd.h_2 element : durationElements) {
                        if (element != null) {
                            duration = element.j0();
                            if (!TextUtils.isEmpty(duration)) {
                                break;
                            }
                        }
                    }
                }

                String url = "";
                if (!TextUtils.isEmpty(webSearch.url)) {
                    xd.c_2 urlElements = item.g0(webSearch.url);
                    for (vd.h_2 element : urlElements) {
                        if (element != null) {
                            url = element.e("abs:href").trim();
                            if (!TextUtils.isEmpty(url)) {
                                break;
                            }
                        }
                    }
                }

                String channel = "";
                if (!TextUtils.isEmpty(webSearch.channel)) {
                    xd.c_2 channelElements = item.g0(webSearch.channel);
                    for (vd.h_2 element : channelElements) {
                        if (element != null) {
                            String text = element.j0().trim();
                            if (!TextUtils.isEmpty(text) && text.length() > 1) {
                                channel = text;
                                break;
                            }
                        }
                    }
                }

                String views = "";
                if (!TextUtils.isEmpty(webSearch.views)) {
                    xd.c_2 viewsElements = item.g0(webSearch.views);
                    for (vd.h_2 element : viewsElements) {
                        if (element != null) {
                            String text = element.j0().trim();
                            if (!TextUtils.isEmpty(text) && text.length() > 1) {
                                views = text;
                                break;
                            }
                        }
                    }
                }

                String date = "";
                if (!TextUtils.isEmpty(webSearch.date)) {
                    xd.c_2 dateElements = item.g0(webSearch.date);
                    for (vd.h_2 element : dateElements) {
                        if (element != null) {
                            String text = element.j0().trim();
                            if (!TextUtils.isEmpty(text) && text.length() > 1) {
                                date = text;
                                break;
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(webSearch.metadata)) {
                    xd.c_2 metadataElements = item.g0(webSearch.metadata);
                    ArrayList<String> metadataParts = new ArrayList<>();
                    if (!metadataElements.isEmpty()) {
                        for (vd.h_2 element : metadataElements) {
                            if (element != null) {
                                String text = element.j0().trim();
                                if (!TextUtils.isEmpty(text) && !text.equalsIgnoreCase(channel) && text.length() > 1) {
                                    metadataParts.add(text);
                                }
                            }
                        }
                        if (!metadataParts.isEmpty()) {
                            metadata = TextUtils.join(" \u2022 ", metadataParts);
                        }
                    }
                }

                boolean isWebUrl = url.startsWith("https://") || url.startsWith("http://");
                String videoId = ActivityUtils.extractYoutubeId(url);
                String thumbnail = String.format("http://img.youtube.com/vi/%s/0.jpg", videoId);
                if (!isWebUrl) {
                    continue;
                }

                YoutubeVideo video = new YoutubeVideo();
                video.videoId = videoId;
                video.title = title;
                video.duration = duration;
                video.thumbnail = thumbnail;
                video.channel = channel;
                video.date = date;
                video.views = views;
                video.metadata = metadata;
                videos.add(video);
            } catch (Exception ignored) {
            }
        }

        if (!videos.isEmpty()) {
            ((AppDatabase) ((MyApplication) context.getApplicationContext()).getAppContainer().database)
                    .youtubeSearchDao().insertAll(videos);
        }
    }


    @Override
    public final void k(@androidx.annotation.NonNull Menu menu) {}

    @Override
    public final void l(@androidx.annotation.NonNull Menu menu, @androidx.annotation.NonNull MenuInflater inflater) {}

    @Override
    public final boolean f(@androidx.annotation.NonNull MenuItem item) {
        return false;
    }

    @Override
    public final void m(Menu menu) {

        MenuItem searchMenuItem = menu.findItem(R.id.action_search_view);

        if (searchMenuItem != null) {

            searchMenuItem.expandActionView();

            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    return true; // Return true to expand action view
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    e0().onBackPressed();
                    return false;
                }
            });

            searchView = (SearchView) searchMenuItem.getActionView();

            if (searchView != null) {

                String searchText = B(R.string.search);
                String feedList = B(R.string.social_youtube);

                searchView.setQueryHint(String.format("%s — %s", searchText, feedList));

                searchView.setOnQueryTextListener(new SearchView.m_2() {

                    @Override
                    public final void a(String query) {
                        String query_string = query.trim();

                        if (!TextUtils.isEmpty(query_string)) {
                            YoutubeSearchFragment.SuggestionFetcher runnable = new YoutubeSearchFragment.SuggestionFetcher(query_string);
                            new Thread(runnable).start();
                        }
                    }

                    @Override
                    public final void b(String query) {

                        try {
                            startVideoSearch(YoutubeSearchFragment.this, query.trim());
                        } catch (Exception ignored) {
                        }

                        if (searchView != null) {
                            searchView.clearFocus();
                        }
                    }
                });

                searchView.setOnQueryTextFocusChangeListener(new WebViewFocusListener(this));

                //Default: Suggestions adapter
                suggestionsAdapter = new TitleCursorAdapter(g0());
                searchView.setSuggestionsAdapter(suggestionsAdapter);

                //Default: Suggestions listener
                searchView.setOnSuggestionListener(new SuggestionClickListener(searchView));

                if (!TextUtils.isEmpty(searchQuery) && searchView != null) {
                    searchView.r(searchQuery, isFirstQuery);
                }

                isFirstQuery = false;
            }
        }
    }

    public final void launchYoutubeVideo(Bundle args) {
        boolean isLive = args.getBoolean("is_live");
        String videoId = args.getString("videoId");
        String channel = args.getString("channelId");
        String title = args.getString("title");
        String url = String.format("https://youtu.be/%s", videoId);

        if (isLive && !TextUtils.isEmpty(channel)) {
            url = String.format("https://www.youtube-nocookie.com/embed/live_stream?channel=%s&modestbranding=1&autoplay=1&rel=0", channel);
        }

        boolean isInterstitialLoaded = RemoteConfigLoader.isCheckInterstitialJustShown() && interstitialRequested;
        isInterstitialLoaded |= this.isInterstitialLoaded;

        interstitialRequested = false;

        Bundle bundle = new Bundle();
        bundle.putString("b_url", url);
        bundle.putBoolean("is_interstitial_loaded", isInterstitialLoaded);
        ActivityUtils.openBrowser(e0(), bundle);
        pendingArgs = null;

        AnalyticsLogger.logOpen(g0(), title, url, "g");
    }

    public final void loadSearchResults(String source) {

        String searchConfig = config.RemoteConfig.getInstance().getString("youtube_search_json");

        Gson gson = new Gson();
        YoutubeWebSearch webSearch = gson.b(YoutubeWebSearch.class, searchConfig);
        String baseUrl = webSearch.baseUrl;

        vd.h_2 htmlElement = wd.f.a().b(source, baseUrl).h0(webSearch.root);

        if (htmlElement == null) return;
        xd.c_2 items = htmlElement.g0(webSearch.list);
        if (items.isEmpty()) return;

        Executor executor = Executors.newSingleThreadExecutor();
        Executor executor2 = Executors.newFixedThreadPool(3);
        Handler mainHandler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            YoutubeSearchFragment youtubeSearchFragment = this;
            YoutubeWebSearch youtubeWebSearch = webSearch;
            xd.c_2 elements = items;
            int i = YoutubeSearchFragment.DEFAULT_INDEX;
            try {
                YoutubeSearchFragment.saveVideoResults(youtubeSearchFragment.g0(), youtubeWebSearch, elements);
            } catch (Exception ignored) {
            }
            if (!youtubeSearchFragment.e0().isDestroyed() && !youtubeSearchFragment.e0().isFinishing()) {
                youtubeSearchFragment.e0().runOnUiThread(new androidx.activity.b_2(5, youtubeSearchFragment));
            }
        });
    }

    /* {@code WebViewClient} that holds the parent fragment through a WeakReference. */
    public static final class WeakRequestWebViewClient extends WebViewClient {

        public final WeakReference<YoutubeSearchFragment> fragmentRef;

        public WeakRequestWebViewClient(YoutubeSearchFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.G() || fragment.l) {
                super.onPageStarted(view, url, favicon);
                return;
            }

            super.onPageStarted(view, url, favicon);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.G() || fragment.l) {
                return super.shouldInterceptRequest(view, request);
            }

            return blockDisallowedRequest(fragment, request);
        }


        @Override
        public void onLoadResource(WebView view, String resource) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.G() || fragment.l) {
                super.onLoadResource(view, resource);
                return;
            }

            if (!TextUtils.isEmpty(resource) && resource.startsWith("http")) {
                view.evaluateJavascript("(function() {return document.getElementsByTagName('html')[0].outerHTML;})();",
                        new HtmlCallback(fragment));
            }

            super.onLoadResource(view, resource);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.G() || fragment.l) {
                super.onPageFinished(view, url);
                return;
            }

            onPageLoaded(fragment, view, url);

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.G() || fragment.l) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            request.getUrl().toString();

            return false;
        }

    }


    public static final class WeakUrlWebViewClient extends WebViewClient {

        public final WeakReference<YoutubeSearchFragment> fragmentRef;

        public WeakUrlWebViewClient(YoutubeSearchFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.G() || fragment.l) {
                super.onPageStarted(view, url, favicon);
                return;
            }

            super.onPageStarted(view, url, favicon);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.G() || fragment.l) {
                return super.shouldInterceptRequest(view, request);
            }

            return blockDisallowedRequest(fragment, request);
        }



        @Override
        public void onLoadResource(WebView view, String url) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.G() || fragment.l) {
                super.onLoadResource(view, url);
                return;
            }

            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                view.evaluateJavascript("(function() {return document.getElementsByTagName('html')[0].outerHTML;})();",
                        new HtmlCallback(fragment));
            }

            super.onLoadResource(view, url);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.G() || fragment.l) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.G() || fragment.l) {
                super.onPageFinished(view, url);
                return;
            }

            onPageLoaded(fragment, view, url);

            super.onPageFinished(view, url);
        }
    }


    public static WebResourceResponse blockDisallowedRequest(YoutubeSearchFragment fragment, WebResourceRequest request) {

        try {
            final ByteArrayInputStream emptyResponse = new ByteArrayInputStream("".getBytes());

            final String urlString = request.getUrl().toString();

            final String blockJson = config.RemoteConfig.getInstance().getString("webview_disallow_urls_json");

            if (!TextUtils.isEmpty(blockJson) && ActivityUtils.matchesAnyUrl(urlString, blockJson)) {
                return new WebResourceResponse("text/plain", "UTF-8", emptyResponse);
            }
        } catch (Exception ignored) {
        }

        return null;
    }


    public static void onPageLoaded(YoutubeSearchFragment fragment, WebView view, final String url) {
        Prefs.setYoutubeSearching(fragment.g0(), false);

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                view.evaluateJavascript("(function() {return document.getElementsByTagName('html')[0].outerHTML;})();",
                        new HtmlCallback(fragment));
            } else {
                view.clearHistory();
            }
        }

        view.pageDown(true);
    }


    public final class SuggestionClickListener implements SearchView.n_2 {

        public final SearchView searchView;

        public SuggestionClickListener(SearchView searchView) {
            this.searchView = searchView;
        }

    }



    public final class SuggestionFetcher implements Runnable {

        public final String query;
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
        public final w_2 httpClient = NetworkUtils.createClient(2L, 2L);

        public SuggestionFetcher(String query) {
            this.query = query;
        }

        @Override
        public void run() {

            try {

                ArrayList<String> suggestionsList = new ArrayList<>();

                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https")
                        .authority("suggestqueries.google.com")
                        .appendPath("complete")
                        .appendPath("search")

                        .appendQueryParameter("ds", "yt")
                        .appendQueryParameter("client", "toolbar")
                        .appendQueryParameter("q", query);

                String suggestionsUrl = builder.build().toString();

                y_2.a_2 requestBuilder = new y_2.a_2();

                ed.r_2 url = ed.r_2.f(suggestionsUrl);
                requestBuilder.a = url;

                y_2 request = requestBuilder.a();

                w_2.a_2 clientBuilder = new w_2.a_2(httpClient);
                TimeUnit unit = TimeUnit.SECONDS;
                clientBuilder.x = fd.b_2.b(2L, unit);
                clientBuilder.y = fd.b_2.b(2L, unit);
                w_2 client = new w_2(clientBuilder);


                id.e_2 call = new id.e_2(client, request, false);
                c0_2 response = call.g();

                if (response.b()) {
                    String responseStr = response.g.n();

                    wd.f parser = new wd.f(new wd.m_2());

                    for (vd.h_2 ee : parser.b(responseStr, "").g0("toplevel").i("CompleteSuggestion")) {
                        xd.c_2 els = ee.g0("suggestion");
                        suggestionsList.add(els.b("data"));
                    }
                    mainHandler.post(new SuggestionCursorUpdater(suggestionsList));
                }
            } catch (Exception ignored) {
            }
        }
    }


    /* Replaces the cursor of {@code suggestionsAdapter} with the fetched suggestions. */
    public final class SuggestionCursorUpdater implements Runnable {

        public final ArrayList<String> suggestions;

        public SuggestionCursorUpdater(ArrayList<String> suggestions) {
            this.suggestions = suggestions;

        }

        @Override
        public void run() {
            TitleCursorAdapter adapter = suggestionsAdapter;

            int i = 0;
            MatrixCursor matrixCursor = new MatrixCursor(adapter.columns);

            for (String out : suggestions) {
                matrixCursor.addRow(new String[]{Integer.toString(i++), out});

            }

            adapter.a(matrixCursor);
        }
    }

    public final PreferenceChangeListener refreshTask = new PreferenceChangeListener(2, this);
}
