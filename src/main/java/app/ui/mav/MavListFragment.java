/*
 * Lists the stored videos of one kind, either a channel's videos or a kind's, and keeps them in
 * step with the network. onCreateView reads kindId, uniqueId and isChannel and builds the video
 * adapter. onViewCreated then wraps that adapter in a banner or native ad manager, or uses it
 * alone, and wires a paged database query whose boundary callback asks the view model for more.
 * WorkManager jobs tagged with the kindId drive the refresh spinner and the load-more bar, and
 * that bar's visibility in turn gates scroll-triggered loading.
 */
package app.ui.mav;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.preference.PreferenceManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.youtube.ChannelLoadCallback;
import app.youtube.ClearKindVideosTask;
import app.youtube.VideoLoadCallback;
import app.youtube.YoutubeViewModel;
import app.youtube.list.VideoListAdapter;

import ads.AdConfig;
import ads.NativeAdManager;

import bannerads.BannerAdManager;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdSize;

import config.RemoteConfig;

import dao.ChannelVideosSourceFactory;
import dao.KindVideosSourceFactory;

import dialogs.LegalDocsFragment;

import data.AppComponent;

import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.modules.youtube.YoutubeKindDetailWorker;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;

import app.entry.ui.NativeAdRenderer;
import app.ui.DeferredUiTask;
import app.ui.listeners.WebPrefChangeListener;

import menu.MenuCallbacks;
import app.tasks.ActionRunnable;

import analytics.AnalyticsLogger;

import media.VideoItem;

import app.ads.ActivityUtils;
import app.ads.AppExecutors;
import app.ads.NetworkUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import java.util.List;
import java.util.concurrent.Executor;

public class MavListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        VideoListAdapter.VideoClickListener , MenuCallbacks {

    /**
     * Default kindId, used when neither saved state nor arguments carry one.
     */
    public static final int ZERO_VALUE = 0;
    /**
     * Holds the search item last picked in onOptionsItemSelected; it is stored before the search
     * action is posted to the main thread.
     */
    public MenuItem pendingMenuItem;
    public YoutubeViewModel viewModel;
    /**
     * Key for this list: it selects the database rows, suffixes both WorkManager tags and indexes
     * the stored page token, so fragments with the same kindId share work state.
     */
    public int kindId;
    public String uniqueId;
    /**
     * 1 means channel mode: the channel data source, a hidden channel on each row, and true for
     * the view-model load calls. Any other value uses the kind source.
     */
    public int isChannel;
    /**
     * Cleared by openVideo once a video has been opened.
     */
    public Bundle pendingBundle = null;

    public RecyclerEmptyErrorView listView;
    public View emptyView;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar loadMoreBar;
    public VideoListAdapter adapter;
    /**
     * onViewCreated sets at most one of adManager and nativeAdLoader; adjustedPosition checks
     * adManager first.
     */
    public BannerAdManager adManager;
    public NativeAdManager nativeAdLoader;
    /**
     * Registered in onResume and unregistered in onDestroy.
     */
    public final WebPrefChangeListener prefsListener = new WebPrefChangeListener(2 ,this);


    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mav_list,
                container,false);

        // Saved state wins over arguments, so the values survive recreation. With neither, the
        // fields keep Java defaults: isChannel 0 (kind mode) and uniqueId null. A missing key
        // inside a bundle gives 0, "" and 1 (channel mode) instead.
        if(savedInstanceState != null) {
            kindId = savedInstanceState.getInt("kind_id", ZERO_VALUE);
            uniqueId = savedInstanceState.getString("unique_id", "");
            isChannel = savedInstanceState.getInt("is_channel", 1);
        }
        else if(getArguments() != null) {
            kindId = getArguments().getInt("kind_id", ZERO_VALUE);
            uniqueId = getArguments().getString("unique_id", "");
            isChannel = getArguments().getInt("is_channel", 1);
        }

        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout_mav);
        listView = view.findViewById(R.id.mav_list);
        loadMoreBar = view.findViewById(R.id.loadMoreBar);
        emptyView = view.findViewById(R.id.empty_view);

        ImageView imageView = view.findViewById(R.id.empty_icon);
        if (imageView != null)
            imageView.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_tv_play_24dp));

        if (swipeRefresh != null) {
            // Change the color of refresh icon
            swipeRefresh.setColorSchemeResources(ActivityUtils.getThemeColorRes(requireContext(), true));

            // Change the color of all background of refresh icon
            swipeRefresh.setProgressBackgroundColorSchemeResource(ActivityUtils.getThemeColorRes(requireContext(), false));

            // The fragment itself handles pull-to-refresh through onRefresh.
            swipeRefresh.setOnRefreshListener(this);
        }

        adapter = new VideoListAdapter(requireContext(), this);

        // Channel mode hides the channel on each row.
        adapter.hideChannel = isChannel == 1;

        // PREVENT makes RecyclerView hold any pending restored state instead of applying it for
        // this adapter; the scroll position is restored by hand in onViewStateRestored.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);

        return view;
    }

    @Override
    public final void onDestroy() {

        // Each ad manager that was created is destroyed with the fragment; only the banner manager
        // is paused and resumed.
        if(adManager != null) {
            adManager.destroyAds();
        }

        if(nativeAdLoader != null) {
            nativeAdLoader.destroyAds();
        }

        // Matches the registration made in onResume.
        Prefs.unregisterPrefsListener(requireContext(), prefsListener);
        super.onDestroy();
    }

    @Override
    public final void onPause() {

        if(adManager != null) {
            adManager.pause();
        }

        super.onPause();

        if(swipeRefresh != null) {
            // Any refresh spinner still showing is cleared 250 ms after pausing, through the
            // view's animation queue, the same delay the refresh-work observer uses.
            swipeRefresh.postOnAnimationDelayed(() -> swipeRefresh.setRefreshing(false), 250);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if(adManager != null) {
            adManager.resume();
        }

        Prefs.registerPrefsListener(requireContext(), prefsListener);
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        // The terms item is shown only if the host menu contains it; onPrepareOptionsMenu
        // delegates here.
        MenuItem item = menu.findItem(R.id.menu_youtube_terms);
        if(item != null) {
            item.setVisible(true);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {}

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {onPrepareMenu(menu);}

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The terms item opens the legal documents dialog and consumes the click.
        if (item.getItemId() == R.id.menu_youtube_terms) {
            LegalDocsFragment.newInstance(false).show(getParentFragmentManager(), "legalDocsFragment");
            return true;
        }
        // Returning false leaves every other item to other handlers.
        if (item.getItemId() != R.id.action_search) {
            return false;
        }
        // The YouTube search opens from here (ActionRunnable kind 5).
        pendingMenuItem = item;
        // Posting runs the action on the main thread after this callback returns; pendingMenuItem
        // is set before it.
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(5, this));
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // These are the same keys that onCreateView reads back.
        outState.putInt("kind_id", kindId);
        outState.putString("unique_id", uniqueId);
        outState.putInt("is_channel", isChannel);

        // save the scroll state of the list
        if(listView != null && listView.getLayoutManager() != null) {
            // Stored under the key that onViewStateRestored reads.
            outState.putParcelable("parcelable.recycler.layout",
                    listView.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public final void onViewCreated(View view,
                               Bundle savedInstanceState) {
        // Subscribers see no ads; the native branch repeats this check.
        boolean shouldLoadAds = !Prefs.hasSubscription(requireContext());

        // Calling equals on the literal keeps a null config value from throwing; only "rectangle"
        // selects the medium rectangle banner.
        boolean loadBanner = shouldLoadAds && "rectangle".equals(RemoteConfig.getInstance().getString(
                "default_admob_ad_type_module_list"
        ));

        if(loadBanner) {
            FragmentActivity activity = this.requireActivity();

            try {
                String[] deviceIds = {""};// Put here your google device id

                String bannerId = RemoteConfig.getInstance().getString("admob_banner_id_rectangle_module_list");

                // An id that is blank after trimming counts as missing and falls back first to
                // RemoteConfigLoader, then to a fixed id.
                if(TextUtils.isEmpty(bannerId.trim())) {
                    bannerId = RemoteConfigLoader.getAdmobBannerRectangleId();
                }

                if(TextUtils.isEmpty(bannerId)) {
                    bannerId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00";
                }

                // init ad settings
                BannerAdManager builder = new BannerAdManager(activity);
                ads.AdPlacement placement = builder.placement;

                // set first ads index
                int firstAdIndex = (int)RemoteConfig.getInstance().getLong(
                        "first_ad_index_module_list"
                );
                // Values of 0 or less fall back to defaults: first index 2, 10 items between ads,
                // 3 ads at most. A config of 4, 0 and -1 therefore gives 4, 10 and 3. The int cast
                // keeps only the low 32 bits, so an out-of-range long may turn negative and take
                // the default.
                if(firstAdIndex <= 0) {
                    firstAdIndex = 2;
                }
                placement.firstAdIndex = firstAdIndex;

                int numOfDataBetweenAds = (int)RemoteConfig.getInstance().getLong(
                        "num_of_data_between_ads_module_list"
                );
                if(numOfDataBetweenAds <= 0) {
                    numOfDataBetweenAds = 10;
                }
                placement.dataBetweenAds = numOfDataBetweenAds;

                int adsLimit = (int)RemoteConfig.getInstance().getLong(
                        "ads_limit_module_list"
                );
                if(adsLimit <= 0) {
                    adsLimit = 3;
                }
                placement.adsLimit = adsLimit;

                // set ad unit id
                builder.adUnitId = bannerId;

                // set test devices
                builder.testDeviceIds.clear();
                builder.testDeviceIds.add(deviceIds[0]);

                // set ad size
                builder.adSize = AdSize.MEDIUM_RECTANGLE;

                // set adapter
                builder.adLayout = new RectangleBannerAdapter();
                // The manager wraps the video adapter and becomes the list's adapter, while
                // submitList still feeds VideoListAdapter directly.
                builder.setAdapter(this.adapter);

                this.adManager = builder;

                setupList(this.adManager);
            }
            catch (Exception ex) {
                setupList(this.adapter);
            }
        }
        else {
            // Reached only when the banner was not chosen, so native is the only other ad path.
            boolean loadNative = !Prefs.hasSubscription(requireContext()) && "native".equals(RemoteConfig.getInstance().getString(
                    "default_admob_ad_type_module_list"
            ));

            if(loadNative) {
                FragmentActivity activity = this.requireActivity();

                try {
                    String nativeId = RemoteConfig.getInstance().getString("admob_native_id_module_list");

                    // Here only an empty id triggers the fallbacks; unlike the banner id, it is
                    // not trimmed.
                    if(TextUtils.isEmpty(nativeId)) {
                        nativeId = RemoteConfigLoader.getAdmobNativeId();
                    }

                    String address = nativeId;
                    if(TextUtils.isEmpty(address)) {
                        address = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00";
                    }

                    // init ad settings
                    this.nativeAdLoader = new NativeAdManager(
                            activity, address
                    );

                    // set first ads index
                    int firstAdIndex = (int)RemoteConfig.getInstance().getLong(
                            "first_ad_index_module_list"
                    );

                    // Same defaults as the banner branch: 2, 10 and 3 for non-positive values.
                    if(firstAdIndex <= 0) {
                        firstAdIndex = 2;
                    }

                    this.nativeAdLoader.placement.firstAdIndex = firstAdIndex;

                    // set num of data between ads
                    int numOfDataBetweenAds = (int)RemoteConfig.getInstance().getLong(
                            "num_of_data_between_ads_module_list"
                    );

                    if(numOfDataBetweenAds <= 0) {
                        numOfDataBetweenAds = 10;
                    }

                    this.nativeAdLoader.placement.dataBetweenAds = numOfDataBetweenAds;

                    // set ads limit
                    int adsLimit = (int)RemoteConfig.getInstance().getLong(
                            "ads_limit_module_list"
                    );

                    if(adsLimit <= 0) {
                        adsLimit = 3;
                    }

                    this.nativeAdLoader.placement.adsLimit = adsLimit;

                    // set native ad layout
                    AdConfig adConfig = new NativeAdRenderer();
                    adConfig.layoutId = R.layout.native_ad_admob;
                    this.nativeAdLoader.adConfig = adConfig;

                    // set adapter
                    this.nativeAdLoader.setAdapter(this.adapter);

                    setupList(this.nativeAdLoader);
                }
                catch (Exception ex) {
                    setupList(this.adapter);
                }
            }
            else {
                setupList(this.adapter);
            }
        }

        // Loads more only when the list is at rest at the bottom: it cannot scroll further down,
        // the scroll state is idle, a view model exists, and neither the refresh spinner nor the
        // load-more bar is showing. The load-more observer keeps that bar visible while its work
        // runs, so a second request is not started.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(final RecyclerView scrollingList, final int scrollState) {

                final boolean canScrollMore = scrollingList.canScrollVertically(1);
                final boolean endScrollReached = scrollState == RecyclerView.SCROLL_STATE_IDLE;
                boolean isSwipeRefreshing = swipeRefresh != null && swipeRefresh.isRefreshing();
                boolean isLoadingMore = loadMoreBar != null && loadMoreBar.getVisibility() == View.VISIBLE;

                if(!canScrollMore && endScrollReached && viewModel != null && !isSwipeRefreshing
                        && !isLoadingMore) {
                    int itemCount = scrollingList.getAdapter() != null ?
                            scrollingList.getAdapter().getItemCount() : 0;

                    // Counts rows of the list's current adapter, ad rows included when an ad
                    // manager is used. Below 20, one page, nothing loads: 12 rows stop here, while
                    // 20 go on.
                    if(itemCount >= 20) {
                        if(NetworkUtils.hasValidatedInternet(requireContext())) {
                            viewModel.loadMoreKindVideos(kindId, uniqueId, isChannel == 1);
                        } else {
                            String msg = getString(R.string.error_msg_not_network_connection);
                            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Scoped to this fragment, so the view model and its kindResults mediator survive
        // configuration changes.
        viewModel = new ViewModelProvider(this)
                .get(YoutubeViewModel.class);

        // the modules' titles and types come from the API once after each start
        if (!PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("is_youtube_kinds_updated", false)) {
            // KEEP drops this request while work with the same name is still queued or running, so
            // re-created fragments do not stack duplicate jobs.
            WorkManager.getInstance(requireContext()).enqueueUniqueWork("youtube_kind_detail_work",
                    ExistingWorkPolicy.KEEP, new OneTimeWorkRequest.Builder(YoutubeKindDetailWorker.class).build());
        }

        YoutubeViewModel model = viewModel;
        AppExecutors executors = model.executor;
        AppComponent repository = model.dbContainer;
        LiveData<PagedList<VideoItem>> pagedVideos;

        // build the paged list from the channel or the kind source
        if(isChannel == 1) {
            PagedList.Config.Builder settingsBuilder = new PagedList.Config.Builder();
            settingsBuilder.setEnablePlaceholders(true);
            settingsBuilder.setPrefetchDistance(5);
            settingsBuilder.setInitialLoadSizeHint(20);
            settingsBuilder.setPageSize(20);
            ChannelVideosSourceFactory sourceFactory =
                    ((AppDatabase) repository.database).youtubeVideoDao().channelVideosByKind(this.kindId);
            PagedList.Config settings = settingsBuilder.build();
            Executor fetchExecutor = executors.backgroundExecutor;
            ChannelLoadCallback boundaryCallback = new ChannelLoadCallback(model, this.kindId, this.uniqueId);
            pagedVideos = new LivePagedListBuilder<>(sourceFactory, settings).setBoundaryCallback(boundaryCallback)
                    .setFetchExecutor(fetchExecutor).build();
        }
        else {
            PagedList.Config.Builder settingsBuilder = new PagedList.Config.Builder();
            settingsBuilder.setEnablePlaceholders(true);
            settingsBuilder.setPrefetchDistance(5);
            settingsBuilder.setInitialLoadSizeHint(20);
            settingsBuilder.setPageSize(20);
            KindVideosSourceFactory sourceFactory =
                    ((AppDatabase) repository.database).youtubeVideoDao().videosByKind(this.kindId);
            PagedList.Config settings = settingsBuilder.build();
            Executor fetchExecutor = executors.backgroundExecutor;
            VideoLoadCallback boundaryCallback = new VideoLoadCallback(model, this.kindId, this.uniqueId);
            pagedVideos = new LivePagedListBuilder<>(sourceFactory, settings).setBoundaryCallback(boundaryCallback)
                    .setFetchExecutor(fetchExecutor).build();
        }

        MediatorLiveData<PagedList<VideoItem>> videoList = model.kindResults;
        // The view model's mediator re-emits each PagedList, so the observer below reads only
        // kindResults.
        videoList.addSource(pagedVideos, videoList::setValue);

        YoutubeViewModel observedModel = viewModel;
        // Each emitted list is handed to the adapter's differ; observation stops with the view
        // lifecycle.
        observedModel.kindResults.observe(getViewLifecycleOwner(), list -> adapter.differ.submitList(list));

        WorkManager workController = observedModel.workManager;

        // the refresh work moves the spinner
        workController.getWorkInfosByTagLiveData("tag_kind_video_refresh_work" + this.kindId)
                .observe(getViewLifecycleOwner(), workInfos -> {
                    // An empty result means no work with this tag exists yet; when several items
                    // share the tag, only the first is checked.
                    if (swipeRefresh == null || workInfos == null || workInfos.isEmpty()) {
                        return;
                    }
                    // A finished refresh clears the spinner after 250 ms. An unfinished one posts
                    // DeferredUiTask after 150 ms, unless the spinner already shows.
                    if (workInfos.get(0).getState().isFinished()) {
                        swipeRefresh.postOnAnimationDelayed(() -> swipeRefresh.setRefreshing(false), 250);
                    } else if (!swipeRefresh.isRefreshing()) {
                        swipeRefresh.postOnAnimationDelayed(new DeferredUiTask(0, this), 150);
                    }
                });

        // the load more work moves the load more bar
        workController.getWorkInfosByTagLiveData("tag_kind_load_more_work" + this.kindId)
                .observe(getViewLifecycleOwner(), workInfos -> {
                    if (loadMoreBar == null || workInfos == null || workInfos.isEmpty()) {
                        return;
                    }
                    // The bar is visible while the work runs and gone once it finishes; the scroll
                    // listener reads this visibility to avoid a second load-more request.
                    loadMoreBar.setVisibility(workInfos.get(0).getState().isFinished() ? View.GONE : View.VISIBLE);
                });

        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onViewStateRestored(Bundle savedState) {

        super.onViewStateRestored(savedState);

        // restore scroll position.
        if(savedState != null && listView != null && listView.getLayoutManager() != null ) {
            // Runs after onViewCreated, so setupList has already given the list its layout
            // manager; the state is the one saved under this key in onSaveInstanceState.
            listView.getLayoutManager().onRestoreInstanceState(savedState.getParcelable("parcelable.recycler.layout"));
        }
    }

    /**
     * Sets up the list with the given adapter.
     */
    public final void setupList(RecyclerView.Adapter adapter) {

        // Called once per view by onViewCreated, with either the video adapter or the ad manager
        // wrapping it.
        listView.setLayoutManager(new LinearLayoutManager(requireContext()));

        listView.setItemAnimator(new DefaultItemAnimator());

        listView.setAdapter(adapter);

        listView.setEmptyView(emptyView);
    }

    @Override
    public final void onRefresh() {
        // Refresh does nothing until onViewCreated has created the view model.
        if(viewModel != null) {
            // reset page token
            Prefs.setYoutubeNextPageTokenAt(requireContext(), "", this.kindId);

            YoutubeViewModel model = viewModel;
            // The clear task runs on the background executor and is not awaited, so
            // refreshKindVideos can be issued while stored rows are still being deleted.
            model.executor.backgroundExecutor.execute(new ClearKindVideosTask(model, this.kindId));

            // refresh entire list
            viewModel.refreshKindVideos(this.kindId, uniqueId, isChannel == 1);
        }
    }

    public final void openVideo(Bundle bundle) {

        boolean isLive = bundle.getBoolean("is_live");
        String youtubeId = bundle.getString("videoId");
        String channelId = bundle.getString("channelId");
        String videoTitle = bundle.getString("title");

        String youtubeUrl = String.format("https://youtu.be/%s", youtubeId);

        // A live video with a channel id uses that channel's embedded live-stream page instead;
        // without a channel id, it keeps the short link.
        if(isLive && !TextUtils.isEmpty(channelId)) {
            youtubeUrl = String.format(
                    "https://www.youtube-nocookie.com/embed/live_stream?channel=%s&modestbranding=1&autoplay=1&rel=0",
                    channelId
            );
        }

        // The cast requires the host activity to be MainActivity; otherwise it throws
        // ClassCastException.
        boolean isAdLoaded = ((MainActivity) requireActivity()).isInterstitialReady();

        // open the video url
        Bundle youtubeBundle = new Bundle();
        youtubeBundle.putString("b_url", youtubeUrl);
        // The interstitial readiness travels with the url to openYoutubeVideo.
        youtubeBundle.putBoolean("is_interstitial_loaded", isAdLoaded);

        ActivityUtils.openYoutubeVideo(requireActivity(), youtubeBundle);

        // clear the pending bundle
        pendingBundle = null;

        // The logged url is the one actually opened, which is the embed link for live videos.
        AnalyticsLogger.logOpen(requireContext(), videoTitle, youtubeUrl, "a");
    }

    /**
     * Maps a list position that counts ad rows back to a data position through the active
     * manager's placement. The banner manager is checked first, and the native one only once it
     * has fetched at least one ad, so positions pass through unchanged before that. Any exception
     * also returns the input position.
     */
    public final int adjustedPosition(int position){
        try {
            if(adManager != null) {
                position = this.adManager.placement.toDataPosition(
                        position, this.adManager.fetchedAdsCount(),
                        this.adManager.adapter.getItemCount()
                );
            }
            else if(this.nativeAdLoader != null) {
                if(this.nativeAdLoader.fetchedAdsCount() != 0) {
                    position = this.nativeAdLoader.placement.toDataPosition(
                            position, this.nativeAdLoader.fetchedAdsCount(),
                            this.nativeAdLoader.adapter.getItemCount()
                    );
                }
            }

        }
        catch (Exception ex) {

        }

        return position;
    }
}
