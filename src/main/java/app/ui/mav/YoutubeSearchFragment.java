/*
 * Runs a video search screen: a toolbar SearchView shows live suggestions, and submitting a query
 * enqueues a unique WorkManager search job whose results come from a Room table. Those results are
 * paged into a RecyclerView through the view model's MediatorLiveData, and scrolling to the end
 * asks the view model for more. When the search job fails and its output asks for a web search, a
 * hidden WebView loads a search page described by remote config. Its HTML is pulled out with
 * JavaScript and parsed with Jsoup selectors into result rows in the same table. A shared
 * "searching" preference flag is raised when a search starts, cleared when a page finishes or the
 * fragment is destroyed, and gates new searches.
 */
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.app.brazilnoticias.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.model.youtube.YoutubeWebSearch;
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker;

import app.ads.NetworkUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import app.ads.ActivityUtils;
import analytics.AnalyticsLogger;
import app.evsato.DispatchRunnable;
import media.SearchResultItem;
import app.youtube.SearchLoadCallback;
import app.youtube.YoutubeViewModel;
import app.youtube.list.YoutubeSearchAdapter;
import app.youtube.list.TitleCursorAdapter;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import menu.MenuCallbacks;

/**
 * Acts as the click listener for the result adapter and as the menu callback host; the search
 * field lives in the activity's options menu rather than in this fragment's layout.
 */
public class YoutubeSearchFragment extends Fragment implements YoutubeSearchAdapter.SearchClickListener, MenuCallbacks {

    /**
     * Current query, restored from saved state or from the "i_bundle" extra of the launching
     * intent, written back in onSaveInstanceState and read by the scroll listener and the WebView
     * fallback.
     */
    public String searchQuery;
    /**
     * Set true elsewhere before a video opens; launchYoutubeVideo consumes it once and resets it
     * to false.
     */
    public boolean interstitialRequested;
    /**
     * Taken from the launching intent and ORed into the flag sent with every video launch.
     */
    public boolean isInterstitialLoaded;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public YoutubeSearchAdapter adapter;
    public ProgressBar progressBar;
    public ProgressBar loadMoreBar;
    public FrameLayout webViewContainer;
    public WebView webView;
    /**
     * Lets only the first onPrepareMenu call submit the restored query; later menu preparations
     * only fill in the text.
     */
    public boolean isFirstQuery = true;
    /**
     * Bundle waiting to be launched; cleared once launchYoutubeVideo has opened a video.
     */
    public Bundle pendingArgs = null;
    /**
     * Has all its callbacks and messages removed and is set to null in onDestroy.
     */
    public Handler handler;
    /**
     * Cursor adapter behind the SearchView suggestion list; SuggestionCursorUpdater swaps its
     * cursor and SuggestionClickListener reads its rows.
     */
    public TitleCursorAdapter suggestionsAdapter;
    /**
     * Fragment-scoped view model, obtained in onViewCreated, so it is null before the view exists
     * and both onDestroy and the scroll listener check for null.
     */
    public YoutubeViewModel viewModel;

    /**
     * Inflates the list layout, restores the query, and builds the hidden WebView used for the web
     * search fallback.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_youtube_search, container, false);

        // Saved state wins over the intent, so a recreated fragment keeps the last typed query
        // instead of the one it was first opened with.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("search_query", "");
        } else {
            Intent intent = requireActivity().getIntent();
            if (intent != null && intent.getExtras() != null) {
                Bundle args = intent.getBundleExtra("i_bundle");

                // Assumes the "i_bundle" extra is present whenever the intent has any extras.
                searchQuery = args.getString("search_query", "");
                isInterstitialLoaded = args.getBoolean("is_interstitial_loaded", false);
            }
        }

        //List
        recyclerView = root.findViewById(R.id.recycler_view_list);

        //Progress bars
        progressBar = root.findViewById(R.id.progress);
        loadMoreBar = root.findViewById(R.id.loadMoreBar);

        adapter = new YoutubeSearchAdapter(requireContext(), this);
        // PREVENT stops the RecyclerView from restoring its scroll position until the adapter
        // allows it, so restoration does not run against a list that is still empty.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter);

        // Everything that touches the WebView sits in one try; if the WebView cannot be created,
        // webView stays null and onSearchWork skips the web fallback because it checks webView for
        // null.
        try {
            // webview
            webViewContainer = root.findViewById(R.id.webViewContainer);

            // The application context keeps the long-lived WebView from holding on to the
            // activity.
            final Context context = requireContext().getApplicationContext();
            webView = new WebView(context);
            webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Clearing the container first keeps exactly one WebView in it if the view is inflated
            // again.
            webViewContainer.removeAllViews();
            webViewContainer.addView(webView);

            // INVISIBLE rather than GONE, so the WebView still gets its full size and lays out and
            // runs the page, while the user never sees it.
            webViewContainer.setVisibility(View.INVISIBLE);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            // A user agent from remote config takes precedence; the built-in desktop browser
            // string is used only when the config value is empty or null.
            final String defAgent = RemoteConfigLoader.getUserAgent(requireContext());
            final String userAgent = TextUtils.isEmpty(defAgent) ?
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36" : defAgent;

            final WebSettings webSettings = webView.getSettings();
            // JavaScript must stay on: the page HTML is read back through evaluateJavascript in
            // onLoadResource and onPageLoaded.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUserAgentString(userAgent);
            webSettings.setDisplayZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setSupportMultipleWindows(false);
            // Only the HTML is read, so images are not loaded; thumbnails are built from the video
            // id instead.
            webSettings.setLoadsImagesAutomatically(false);
            webSettings.setMediaPlaybackRequiresUserGesture(true);

            webView.setHapticFeedbackEnabled(false);
            webView.setOnLongClickListener(new LongClickBlocker());

            WebView.setWebContentsDebuggingEnabled(false);
            // Picks the client that overrides the WebResourceRequest form of the callbacks when
            // ActivityUtils reports support, and the URL-string form otherwise. Both hold the
            // fragment weakly.
            webView.setWebViewClient(ActivityUtils.supportsWebResourceRequest() ?
                    new WeakRequestWebViewClient(this) :
                    new WeakUrlWebViewClient(this));

        } catch (Exception ignored) {
        }

        return root;
    }

    /**
     * Resets the view model's search and lowers the shared searching flag; without the flag reset,
     * the guard in startVideoSearch would block every later search.
     */
    @Override
    public final void onDestroy() {

        if (viewModel != null) {
            viewModel.resetSearch();
        }

        Prefs.setYoutubeSearching(requireContext(), false);
        if (handler != null) {
            // Drops every pending callback and message so nothing queued runs against a destroyed
            // fragment.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Pairs with the registration in onResume.
        Prefs.unregisterPrefsListener(requireContext(), prefsListener);
        super.onDestroy();
    }

    /**
     * Tears the WebView down in order: detach it from the container, clear history and cache,
     * navigate to a blank page, pause, then destroy it, so no page keeps running after the view is
     * gone.
     */
    @Override
    public final void onDestroyView() {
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
        super.onDestroyView();
    }

    /**
     * Hides the load-more spinner; the scroll listener treats a visible spinner as a load in
     * progress, so leaving it shown could block later load-more requests.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.GONE);
        }
    }


    /**
     * Registered on every resume but unregistered only in onDestroy.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Prefs.registerPrefsListener(requireContext(), prefsListener);
    }

    /**
     * Stores the query under the same key onCreateView reads back.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("search_query", searchQuery);
    }

    /**
     * Wires infinite scrolling, the paged list from the database, and the observers for both
     * search work tags, then enables the options menu so onPrepareMenu runs.
     */
    @Override
    public final void onViewCreated(final View ignoredView, Bundle savedInstanceState) {


        // INFINITE SCROLLING DOWN
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only once the list can no longer scroll down and the scroll has come to
                // rest, so one fling to the bottom triggers a single check.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Either spinner being visible means a first search or a load-more is already
                    // running, and no new request is made.
                    boolean loading = progressBar != null && progressBar.getVisibility() == View.VISIBLE;

                    if (!loading) {
                        loading = loadMoreBar != null && loadMoreBar.getVisibility() == View.VISIBLE;
                    }

                    // Requires at least 20 items, the same as the page size, so a first result set
                    // shorter than one page never asks for more.
                    if (!loading && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() >= 20) {
                        if (viewModel != null) {

                            // Without a validated connection, the user sees a short toast instead
                            // of a request that would fail.
                            if (NetworkUtils.hasValidatedInternet(requireContext())) {
                                viewModel.loadMoreSearchResults(searchQuery);
                            } else {
                                final String errorMsg = getString(R.string.error_msg_not_network_connection);
                                Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

            }

        });


        // VIEW MODEL AND PAGINATION UI SETUP

        viewModel = new ViewModelProvider(this).get(YoutubeViewModel.class);

        // Any failure building the pager leaves searchResults without a source, so the list stays
        // empty instead of crashing the screen.
        try {

            final PagedList.Config.Builder configBuilder = new PagedList.Config.Builder();
            // A page size and initial load of 20 match the 20-item threshold in the scroll
            // listener; placeholders let the list size itself to the full table count before items
            // load.
            configBuilder.setEnablePlaceholders(true);
            configBuilder.setPrefetchDistance(5);
            configBuilder.setInitialLoadSizeHint(20);
            configBuilder.setPageSize(20);
            final PagedList.Config config = configBuilder.build();

            // Database reads for the pager run on the view model's background executor, never on
            // the main thread.
            final Executor fetchExecutor = viewModel.executor.backgroundExecutor;

            // The Room query is the only data source: the worker and the web scraper both insert
            // into this table, and the boundary callback receives view model events when the pager
            // reaches the edge of the stored data.
            LiveData<PagedList<SearchResultItem>> pagedList = new LivePagedListBuilder<>(
                    ((AppDatabase) viewModel.dbContainer.database).youtubeSearchDao().getAll(), config)
                    .setBoundaryCallback(new SearchLoadCallback(viewModel))
                    .setFetchExecutor(fetchExecutor).build();

            MediatorLiveData<PagedList<SearchResultItem>> dataFeedsList = viewModel.searchResults;
            // Each new PagedList from Room is forwarded into the view model's MediatorLiveData,
            // which the observer below passes to the adapter's differ.
            dataFeedsList.addSource(pagedList, dataFeedsList::setValue);
        } catch (Exception ignored) {}

        //UI Update Observers
        viewModel.searchResults.observe(getViewLifecycleOwner(), list -> adapter.differ.submitList(list));

        // Video Search
        viewModel.workManager.getWorkInfosByTagLiveData("tag_video_search_work").observe(getViewLifecycleOwner(), this::onSearchWork);

        // Video Search load more
        viewModel.workManager.getWorkInfosByTagLiveData("tag_search_load_more_work").observe(getViewLifecycleOwner(), workInfos -> {
            // Shows the load-more spinner while the first load-more work is queued or running, and
            // hides it once that work has finished, whether it succeeded, failed, or was
            // cancelled.
            if (loadMoreBar != null && workInfos != null && !workInfos.isEmpty()) {
                loadMoreBar.setVisibility(workInfos.get(0).getState().isFinished() ? View.GONE : View.VISIBLE);
            }
        });


        //Support toolbar

        setHasOptionsMenu(true);
    }


    /**
     * The search work moves the spinner; a first page the API could not give is searched through
     * the hidden WebView's page, whose HTML is scraped with the youtube_search_json selectors.
     */
    public final void onSearchWork(List<WorkInfo> workInfos) {
        // Empty work lists come before any search is enqueued and are ignored.
        if (workInfos == null || workInfos.isEmpty()) {
            return;
        }
        WorkInfo info = workInfos.get(0);
        if (progressBar != null) {
            progressBar.setVisibility(info.getState().isFinished() ? View.GONE : View.VISIBLE);
        }
        // The fallback runs only when the worker failed, its output sets is_search_with_webview, a
        // WebView exists and there is a query to search.
        if (info.getState() == WorkInfo.State.FAILED && info.getOutputData().getBoolean("is_search_with_webview", false)
                && webView != null && !TextUtils.isEmpty(searchQuery)) {
            try {
                YoutubeWebSearch webSearch = new Gson().fromJson(
                        config.RemoteConfig.getInstance().getString("youtube_search_json"), YoutubeWebSearch.class);
                String query = searchQuery;
                // For example, the query "cat videos" with replaceSpace "+" becomes "cat+videos";
                // Uri.encode is told to leave "+" as it is, so the search URL ends in
                // "cat+videos". With no replaceSpace, spaces are percent-encoded as %20.
                if (!TextUtils.isEmpty(webSearch.replaceSpace)) {
                    query = query.replace(" ", webSearch.replaceSpace);
                }
                String url = webSearch.searchUrl + Uri.encode(query, webSearch.replaceSpace);
                // Configured "Name: value" header lines become request headers; if none parse, an
                // empty map is sent.
                Map<String, String> headers = parseKeyValues(webSearch.headers);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Raises the searching flag for the WebView load; onPageLoaded lowers it when the
                // page finishes.
                Prefs.setYoutubeSearching(requireContext(), true);
                webView.loadUrl(url, headers != null ? headers : new HashMap<>());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Starts a fresh search: it stores the query on the fragment and view model, clears paging
     * state, enqueues the first-page worker, and logs an analytics search event.
     */
    public static void startVideoSearch(YoutubeSearchFragment fragment, String query) {

        // Queries shorter than two characters are ignored; "a" does nothing, while "ab" starts a
        // search.
        if (TextUtils.isEmpty(query) || query.length() <= 1) return;

        fragment.searchQuery = query;

        // Reset before the guard below, which enqueues only while the stored next-page token is
        // empty and the searching flag is off.
        Prefs.setYoutubeNextPageToken(fragment.requireContext(), "");

        // Old results are reset through the view model before the new query runs.
        fragment.viewModel.resetSearch();

        Prefs.setYoutubeSearching(fragment.requireContext(), false);

        YoutubeViewModel viewModel = fragment.viewModel;
        viewModel.searchQuery = query;
        Context applicationContext = viewModel.getApplication().getApplicationContext();
        String nextPageToken = Prefs.getYoutubeNextPageToken(applicationContext);

        // Only one search at a time
        if (!PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getBoolean("is_youtube_searching", false) && TextUtils.isEmpty(nextPageToken)) {
            // Marks the search as running before it is enqueued, so a second submit arriving in
            // the meantime is rejected by the check above.
            Prefs.setYoutubeSearching(applicationContext, true);

            HashMap<String, Object> inputValues = new HashMap<>();
            inputValues.put("search_query", query);
            inputValues.put("is_load_more", Boolean.FALSE);
            Data inputData = new Data.Builder().putAll(inputValues).build();

            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(YoutubeSearchWorker.class);
            requestBuilder.setInputData(inputData);
            // The tag is what the observers in onViewCreated watch to move the spinner and trigger
            // the web fallback.
            OneTimeWorkRequest searchRequest = requestBuilder.addTag("tag_video_search_work").build();
            // REPLACE under the unique name "video_search_work" cancels any search job still
            // pending or running before this one starts.
            WorkManager.getInstance(applicationContext).beginUniqueWork("video_search_work", ExistingWorkPolicy.REPLACE, searchRequest).enqueue();
        }

        Context context = fragment.requireContext();

        // Analytics sits in its own try so a logging failure can never undo the search that has
        // just been enqueued.
        try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            Bundle analyticsBundle = new Bundle();
            analyticsBundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, query);
            analytics.logEvent(FirebaseAnalytics.Event.SEARCH, analyticsBundle);
        } catch (Exception ignored) {
        }
    }

    /* Turns "key:value" entries into a map; null when nothing could be parsed. */
    public static HashMap<String, String> parseKeyValues(ArrayList<String> entries) {
        // For example, "Key: a:b" yields key "Key" and value "a:b", because a split limit of 2
        // cuts only at the first colon. Entries without a colon, and empty entries, are skipped.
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
        // Reached for null or empty input, for input where no entry parsed, and when an exception
        // is thrown; callers must handle null.
        return null;
    }

    /**
     * Turns each scraped result element into a SearchResultItem using the selectors from remote
     * config; for each field it keeps the first matching element whose text qualifies.
     */
    public static void saveSearchResults(Context context, YoutubeWebSearch webSearch, Elements items) {
        ArrayList<SearchResultItem> videos = new ArrayList<>();

        for (Element item : items) {
            // Each item has its own try, so one malformed element loses only that row, not the
            // whole page.
            try {
                String metadata = "";

                String title = "";
                if (!TextUtils.isEmpty(webSearch.title)) {
                    Elements titleElements = item.select(webSearch.title);
                    for (Element element : titleElements) {
                        if (element != null) {
                            title = element.text();
                            // Falls back to the title attribute when the matched element has no
                            // visible text.
                            if (TextUtils.isEmpty(title)) {
                                title = element.attr("title");
                            }
                            if (!TextUtils.isEmpty(title)) {
                                break;
                            }
                        }
                    }
                }

                String duration = "";
                if (!TextUtils.isEmpty(webSearch.duration)) {
                    Elements durationElements = item.select(webSearch.duration);
                    for (Element element : durationElements) {
                        if (element != null) {
                            duration = element.text();
                            if (!TextUtils.isEmpty(duration)) {
                                break;
                            }
                        }
                    }
                }

                String url = "";
                if (!TextUtils.isEmpty(webSearch.url)) {
                    Elements urlElements = item.select(webSearch.url);
                    for (Element element : urlElements) {
                        if (element != null) {
                            // "abs:href" resolves a relative link against the base URL given to
                            // Jsoup.parse in loadSearchResults, so relative links also pass the
                            // http check further down.
                            url = element.attr("abs:href").trim();
                            if (!TextUtils.isEmpty(url)) {
                                break;
                            }
                        }
                    }
                }

                String channel = "";
                if (!TextUtils.isEmpty(webSearch.channel)) {
                    Elements channelElements = item.select(webSearch.channel);
                    for (Element element : channelElements) {
                        if (element != null) {
                            String text = element.text().trim();
                            // For channel, views and date, text of a single character is rejected,
                            // and the loop keeps looking at later matches.
                            if (!TextUtils.isEmpty(text) && text.length() > 1) {
                                channel = text;
                                break;
                            }
                        }
                    }
                }

                String views = "";
                if (!TextUtils.isEmpty(webSearch.views)) {
                    Elements viewsElements = item.select(webSearch.views);
                    for (Element element : viewsElements) {
                        if (element != null) {
                            String text = element.text().trim();
                            if (!TextUtils.isEmpty(text) && text.length() > 1) {
                                views = text;
                                break;
                            }
                        }
                    }
                }

                String date = "";
                if (!TextUtils.isEmpty(webSearch.date)) {
                    Elements dateElements = item.select(webSearch.date);
                    for (Element element : dateElements) {
                        if (element != null) {
                            String text = element.text().trim();
                            if (!TextUtils.isEmpty(text) && text.length() > 1) {
                                date = text;
                                break;
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(webSearch.metadata)) {
                    Elements metadataElements = item.select(webSearch.metadata);
                    ArrayList<String> metadataParts = new ArrayList<>();
                    if (!metadataElements.isEmpty()) {
                        for (Element element : metadataElements) {
                            if (element != null) {
                                String text = element.text().trim();
                                // Metadata skips text that equals the channel, ignoring case, so
                                // the channel name is not repeated in the line built below.
                                if (!TextUtils.isEmpty(text) && !text.equalsIgnoreCase(channel) && text.length() > 1) {
                                    metadataParts.add(text);
                                }
                            }
                        }
                        if (!metadataParts.isEmpty()) {
                            // For example, the parts "1M views" and "2 days ago" are joined as "1M
                            // views • 2 days ago".
                            metadata = TextUtils.join(" \u2022 ", metadataParts);
                        }
                    }
                }

                // The id and thumbnail are built before this check, but any result whose link is
                // not http or https is dropped before it is stored.
                boolean isWebUrl = url.startsWith("https://") || url.startsWith("http://");
                String videoId = com.google.android.gms.internal.measurement.HtmlHelpers.youtubeId(url);
                // The thumbnail URL is built from the video id alone, with no image taken from the
                // page, which matches the WebView's image loading being turned off.
                String thumbnail = String.format("http://img.youtube.com/vi/%s/0.jpg", videoId);
                if (!isWebUrl) {
                    continue;
                }

                SearchResultItem video = new SearchResultItem();
                video.videoId = videoId;
                video.title = title;
                video.duration = duration;
                video.thumbnailUrl = thumbnail;
                video.channelTitle = channel;
                video.publishedAt = date;
                // The joined metadata, when present, takes the place of the single views text in
                // the view-count field.
                video.viewCount = TextUtils.isEmpty(metadata) ? views : metadata;
                videos.add(video);
            } catch (Exception ignored) {
            }
        }

        // A page that yields no valid rows writes nothing; the application context must be
        // MyApplication to reach the database.
        if (!videos.isEmpty()) {
            ((AppDatabase) ((MyApplication) context.getApplicationContext()).getAppComponent().database)
                    .youtubeSearchDao().insertAll(videos);
        }
    }


    /**
     * Menu creation, item selection and closing are left to the host; only preparation is used
     * here.
     */
    @Override
    public final void onMenuClosed(@androidx.annotation.NonNull Menu menu) {}

    @Override
    public final void onCreateMenu(@androidx.annotation.NonNull Menu menu, @androidx.annotation.NonNull MenuInflater inflater) {}

    @Override
    public final boolean onMenuItemSelected(@androidx.annotation.NonNull MenuItem item) {
        return false;
    }

    /**
     * The older options-menu hook is sent to the same setup as onPrepareMenu.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        onPrepareMenu(menu);
    }

    /**
     * Sets up the search action view each time the menu is prepared: it hooks up query, focus and
     * suggestion listeners and may submit the restored query.
     */
    @Override
    public final void onPrepareMenu(Menu menu) {

        MenuItem searchMenuItem = menu.findItem(R.id.action_search_view);

        if (searchMenuItem != null) {

            // Expanding the search item at once puts the search field open as soon as the screen
            // is shown.
            searchMenuItem.expandActionView();

            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    return true; // Return true to expand action view
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    // Collapsing the field means leaving the screen; returning false stops the
                    // collapse itself, so the field never closes while the fragment stays.
                    requireActivity().onBackPressed();
                    return false;
                }
            });

            searchView = (SearchView) searchMenuItem.getActionView();

            if (searchView != null) {

                String searchText = getString(R.string.search);
                String youtubeLabel = getString(R.string.social_youtube);

                searchView.setQueryHint(String.format("%s — %s", searchText, youtubeLabel));

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public final boolean onQueryTextChange(String query) {
                        // Each non-blank change starts a new thread with its own
                        // SuggestionFetcher; results come back to the main thread through
                        // SuggestionCursorUpdater.
                        String queryText = query.trim();

                        if (!TextUtils.isEmpty(queryText)) {
                            YoutubeSearchFragment.SuggestionFetcher runnable = new YoutubeSearchFragment.SuggestionFetcher(queryText);
                            new Thread(runnable).start();
                        }
                        // Returning false lets the SearchView go on with its default handling of
                        // text changes.
                        return false;
                    }

                    @Override
                    public final boolean onQueryTextSubmit(String query) {

                        try {
                            // Surrounding spaces are trimmed before the length check in
                            // startVideoSearch; any failure is swallowed so the field still loses
                            // focus.
                            startVideoSearch(YoutubeSearchFragment.this, query.trim());
                        } catch (Exception ignored) {
                        }

                        if (searchView != null) {
                            searchView.clearFocus();
                        }
                        // Returning true marks the submit as handled, so the SearchView does not
                        // run its own search action.
                        return true;
                    }
                });

                searchView.setOnQueryTextFocusChangeListener(new WebViewFocusListener(this));

                //Default: Suggestions adapter
                suggestionsAdapter = new TitleCursorAdapter(requireContext());
                searchView.setSuggestionsAdapter(suggestionsAdapter);

                //Default: Suggestions listener
                searchView.setOnSuggestionListener(new SuggestionClickListener(searchView));

                if (!TextUtils.isEmpty(searchQuery) && searchView != null) {
                    // Submits only on the first preparation, which runs the query restored from
                    // the intent or saved state; later calls just restore the text.
                    searchView.setQuery(searchQuery, isFirstQuery);
                }

                isFirstQuery = false;
            }
        }
    }

    /**
     * Builds the player link from the clicked result's bundle and opens the video screen, carrying
     * the interstitial flag with it.
     */
    public final void launchYoutubeVideo(Bundle args) {
        boolean isLive = args.getBoolean("is_live");
        String videoId = args.getString("videoId");
        String channel = args.getString("channelId");
        String title = args.getString("title");
        // A normal video opens by its short link; a live result that has a channel id instead gets
        // the embedded live-stream URL for that channel.
        String url = String.format("https://youtu.be/%s", videoId);

        if (isLive && !TextUtils.isEmpty(channel)) {
            url = String.format("https://www.youtube-nocookie.com/embed/live_stream?channel=%s&modestbranding=1&autoplay=1&rel=0", channel);
        }

        // The flag is true if an interstitial was requested from here and the loader reports one
        // was just shown, or if the launching intent already said an interstitial was loaded.
        boolean isInterstitialLoaded = RemoteConfigLoader.isCheckInterstitialJustShown() && interstitialRequested;
        isInterstitialLoaded |= this.isInterstitialLoaded;

        // Cleared so a request counts for one launch only.
        interstitialRequested = false;

        Bundle bundle = new Bundle();
        bundle.putString("b_url", url);
        bundle.putBoolean("is_interstitial_loaded", isInterstitialLoaded);
        ActivityUtils.openYoutubeVideo(requireActivity(), bundle);
        pendingArgs = null;

        AnalyticsLogger.logOpen(requireContext(), title, url, "g");
    }

    /**
     * Receives page HTML, finds the root element and the result list with the remote-config
     * selectors, and hands non-empty results to DispatchRunnable on a background thread.
     */
    public final void loadSearchResults(String source) {

        String searchConfig = config.RemoteConfig.getInstance().getString("youtube_search_json");

        Gson gson = new Gson();
        YoutubeWebSearch webSearch = gson.fromJson(searchConfig, YoutubeWebSearch.class);
        String baseUrl = webSearch.baseUrl;

        // The config's base URL is what "abs:href" in saveSearchResults resolves links against.
        Element htmlElement = Jsoup.parse(source, baseUrl).selectFirst(webSearch.root);

        // Pages without the root element, or with no results under it, are ignored; since HTML is
        // captured repeatedly while a page loads, early snapshots usually end here.
        if (htmlElement == null) return;
        Elements items = htmlElement.select(webSearch.list);
        if (items.isEmpty()) return;

        // Uses a fresh single-thread executor per call; shutdown right after execute lets that one
        // task finish and then frees the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(new DispatchRunnable(this, webSearch, items, 1));
        executor.shutdown();
    }

    /* {@code WebViewClient} that holds the parent fragment through a WeakReference. */
    public static final class WeakRequestWebViewClient extends WebViewClient {

        /**
         * Weak so the WebView, which outlives views, never keeps a destroyed fragment reachable.
         */
        public final WeakReference<YoutubeSearchFragment> fragmentRef;

        public WeakRequestWebViewClient(YoutubeSearchFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Every callback in this client first checks that the fragment still exists, is added and
         * is not being removed, and falls back to the default WebViewClient behaviour otherwise.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                super.onPageStarted(view, url, favicon);
                return;
            }

            super.onPageStarted(view, url, favicon);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                return super.shouldInterceptRequest(view, request);
            }

            // Runs on a WebView background thread; it returns an empty response for blocked URLs
            // and null to let the request proceed.
            return blockDisallowedRequest(fragment, request);
        }


        @Override
        public void onLoadResource(WebView view, String resource) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                super.onLoadResource(view, resource);
                return;
            }

            // Each http resource load asks for the current page HTML, so results rendered by
            // script after the first load are captured too.
            if (!TextUtils.isEmpty(resource) && resource.startsWith("http")) {
                view.evaluateJavascript("(function() {return document.getElementsByTagName('html')[0].outerHTML;})();",
                        new HtmlCallback(fragment));
            }

            super.onLoadResource(view, resource);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                super.onPageFinished(view, url);
                return;
            }

            // Lowers the searching flag and reads the HTML for the loaded page.
            onPageLoaded(fragment, view, url);

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            // False lets the WebView follow redirects and navigations itself instead of passing
            // them to another app.
            return false;
        }

    }


    /**
     * Same behaviour as WeakRequestWebViewClient, but using the URL-string form of the load
     * callbacks, for platforms where the request-based form is not reported as supported.
     */
    public static final class WeakUrlWebViewClient extends WebViewClient {

        public final WeakReference<YoutubeSearchFragment> fragmentRef;

        public WeakUrlWebViewClient(YoutubeSearchFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                super.onPageStarted(view, url, favicon);
                return;
            }

            super.onPageStarted(view, url, favicon);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                return super.shouldInterceptRequest(view, request);
            }

            return blockDisallowedRequest(fragment, request);
        }



        @Override
        public void onLoadResource(WebView view, String url) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                super.onLoadResource(view, url);
                return;
            }

            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                view.evaluateJavascript("(function() {return document.getElementsByTagName('html')[0].outerHTML;})();",
                        new HtmlCallback(fragment));
            }

            super.onLoadResource(view, url);
        }

        /**
         * The deprecated string form is overridden here because this client is chosen for
         * platforms without the request-based callbacks.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            final YoutubeSearchFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                super.onPageFinished(view, url);
                return;
            }

            onPageLoaded(fragment, view, url);

            super.onPageFinished(view, url);
        }
    }


    /**
     * Checks a request URL against the "webview_disallow_urls_json" list from remote config and
     * answers a match with an empty text/plain body, so the resource is never fetched.
     */
    public static WebResourceResponse blockDisallowedRequest(YoutubeSearchFragment fragment, WebResourceRequest request) {

        try {
            final ByteArrayInputStream emptyResponse = new ByteArrayInputStream("".getBytes());

            final String urlString = request.getUrl().toString();

            final String blockJson = config.RemoteConfig.getInstance().getString("webview_disallow_urls_json");

            // An empty config value disables blocking entirely.
            if (!TextUtils.isEmpty(blockJson) && ActivityUtils.matchesUrlList(urlString, blockJson)) {
                return new WebResourceResponse("text/plain", "UTF-8", emptyResponse);
            }
        } catch (Exception ignored) {
        }

        // Null tells the WebView to load the request normally; this is also returned when any step
        // throws.
        return null;
    }


    /**
     * Shared by both WebView clients when a page finishes: it lowers the searching flag, captures
     * the HTML of http pages, and scrolls the page down.
     */
    public static void onPageLoaded(YoutubeSearchFragment fragment, WebView view, final String url) {
        Prefs.setYoutubeSearching(fragment.requireContext(), false);

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                view.evaluateJavascript("(function() {return document.getElementsByTagName('html')[0].outerHTML;})();",
                        new HtmlCallback(fragment));
            } else {
                // Non-http loads, such as the blank page loaded during teardown, only clear
                // history and capture nothing.
                view.clearHistory();
            }
        }

        // Scrolls the WebView to the bottom of the page after every finished load.
        view.pageDown(true);
    }


    /**
     * Inner class so it can read the fragment's suggestionsAdapter directly.
     */
    public final class SuggestionClickListener implements SearchView.OnSuggestionListener {

        public final SearchView searchView;

        public SuggestionClickListener(SearchView searchView) {
            this.searchView = searchView;
        }

        @Override
        public boolean onSuggestionSelect(int position) {
            return false;
        }

        @Override
        public boolean onSuggestionClick(int position) {
            android.database.Cursor cursor = (android.database.Cursor) suggestionsAdapter.getItem(position);
            if (cursor != null) {
                // Column 1 holds the suggestion text, because SuggestionCursorUpdater writes rows
                // as index then text; submitting true runs the search through onQueryTextSubmit.
                searchView.setQuery(cursor.getString(1), true);
            }
            // Returning true stops the SearchView from replacing the query with its own suggestion
            // handling.
            return true;
        }

    }



    /**
     * Fetches autocomplete suggestions for one query off the main thread and posts them back to
     * the main thread; any network or parse error is swallowed and the list is left unchanged.
     */
    public final class SuggestionFetcher implements Runnable {

        public final String query;
        /**
         * Needed because the suggestions adapter may be changed only on the main thread.
         */
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
        public final OkHttpClient httpClient = NetworkUtils.createClient(2L, 2L);

        public SuggestionFetcher(String query) {
            this.query = query;
        }

        @Override
        public void run() {

            try {

                ArrayList<String> suggestionsList = new ArrayList<>();

                Uri.Builder builder = new Uri.Builder();
                // Asks the public suggest endpoint for video suggestions; with client "toolbar"
                // the reply is XML, which is parsed below.
                builder.scheme("https")
                        .authority("suggestqueries.google.com")
                        .appendPath("complete")
                        .appendPath("search")

                        .appendQueryParameter("ds", "yt")
                        .appendQueryParameter("client", "toolbar")
                        .appendQueryParameter("q", query);

                String suggestionsUrl = builder.build().toString();

                Request request = new Request.Builder().url(suggestionsUrl).build();

                TimeUnit unit = TimeUnit.SECONDS;
                // Read and write timeouts are held to 2 seconds so a slow reply does not outlive
                // the typing it was meant for.
                OkHttpClient client = httpClient.newBuilder().readTimeout(2L, unit).writeTimeout(2L, unit).build();

                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    String responseStr = response.body().string();

                    // Each CompleteSuggestion element adds the "data" attribute of its suggestion
                    // child, in reply order.
                    for (Element suggestionElement : Jsoup.parse(responseStr, "", Parser.xmlParser()).select("toplevel").select("CompleteSuggestion")) {
                        Elements suggestionElements = suggestionElement.select("suggestion");
                        suggestionsList.add(suggestionElements.attr("data"));
                    }
                    // Posted only for a successful response; failed responses leave the current
                    // suggestions in place.
                    mainHandler.post(new SuggestionCursorUpdater(suggestionsList));
                }
                response.close();
            } catch (Exception ignored) {
            }
        }
    }


    /* Replaces the cursor of {@code suggestionsAdapter} with the fetched suggestions. */
    public final class SuggestionCursorUpdater implements Runnable {

        /**
         * Suggestion texts in display order, as fetched by SuggestionFetcher.
         */
        public final ArrayList<String> suggestions;

        public SuggestionCursorUpdater(ArrayList<String> suggestions) {
            this.suggestions = suggestions;

        }

        @Override
        public void run() {
            TitleCursorAdapter adapter = suggestionsAdapter;

            int i = 0;
            // The projection must have two columns, since each row gives a running index (0, 1, 2,
            // …) and then the text, for example "0", "first suggestion".
            MatrixCursor matrixCursor = new MatrixCursor(adapter.PROJECTION);

            for (String out : suggestions) {
                matrixCursor.addRow(new String[]{Integer.toString(i++), out});

            }

            // Replacing the cursor refreshes the dropdown with the new rows.
            adapter.changeCursor(matrixCursor);
        }
    }

    /**
     * Registered in onResume and unregistered in onDestroy; it is constructed with this fragment.
     */
    public final PreferenceChangeListener prefsListener = new PreferenceChangeListener(2, this);
}
