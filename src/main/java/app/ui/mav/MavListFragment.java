package app.ui.mav;

import android.os.Bundle;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.b1_2;
import androidx.fragment.app.v_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.r_2;
import androidx.lifecycle.w_2;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.youtube.list.VideoListAdapter;

import ads.AdConfig;
import ads.AdDataObserver;
import ads.AdPlacement;
import ads.NativeAdManager;

import bannerads.AdUnit;
import bannerads.AdUnitList;
import bannerads.BannerAdFetcher;
import bannerads.BannerAdManager;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdSize;

import config.RemoteConfig;

import coroutines.ExecutorDispatcher;
import coroutines.GlobalScopeHolder;

import dao.ChannelVideosSourceFactory;
import dao.KindVideosSourceFactory;

import data.VideoRepository;

import dispatchers.DispatcherUtils;

import drawables.DrawableLoader;

import executors.IoThreadExecutor;
import executors.MainThreadExecutor;
import executors.TaskExecutors;

import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;

import history.HistoryRecorder;

import jobs.WorkController;

import app.ui.listeners.WebPrefChangeListener;

import livedata.SourceForwarder;

import menu.MenuCallbacks;

import models.VideoItem;

import observers.VideoListObserver;

import pagination.LivePagedItems;
import pagination.PagedItems;
import pagination.SourceFactoryAdapter;
import pagination.SuspendingSourceFactory;

import sync.RefreshWorkObserver;

import app.ads.ActivityUtils;
import app.ads.AppExecutors;
import app.ads.NetworkUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import viewmodels.ChannelBoundaryCallback;
import viewmodels.KindBoundaryCallback;
import viewmodels.KindResetTask;
import viewmodels.VideoListViewModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class MavListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        VideoListAdapter.VideoClickListener , MenuCallbacks {

    public static final int ZERO_VALUE = 0;
    public VideoListViewModel viewModel;
    public int kindId;
    public String uniqueId;
    public int isChannel;
    public Bundle pendingBundle = null;

    public RecyclerEmptyErrorView listView;
    public View emptyView;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar loadMoreBar;
    public VideoListAdapter adapter;
    public BannerAdManager adManager;
    public NativeAdManager nativeAdLoader;
    public final WebPrefChangeListener refreshTask = new WebPrefChangeListener(2 ,this);


    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mav_list,
                container,false);

        if(savedInstanceState != null) {
            kindId = savedInstanceState.getInt("kind_id", ZERO_VALUE);
            uniqueId = savedInstanceState.getString("unique_id", "");
            isChannel = savedInstanceState.getInt("is_channel", 1);
        }
        else if(f_3 != null) {
            kindId = f_3.getInt("kind_id", ZERO_VALUE);
            uniqueId = f_3.getString("unique_id", "");
            isChannel = f_3.getInt("is_channel", 1);
        }

        swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout_mav);
        listView = (RecyclerEmptyErrorView)view.findViewById(R.id.mav_list);
        loadMoreBar = (ProgressBar)view.findViewById(R.id.loadMoreBar);
        emptyView = view.findViewById(R.id.empty_view);

        ImageView imageView = (ImageView)view.findViewById(R.id.empty_icon);
        if (imageView != null)
            imageView.setImageDrawable(DrawableLoader.load(e0(), R.drawable.ic_tv_play_24dp));

        if (swipeRefresh != null) {
            // Change the color of refresh icon
            swipeRefresh.setColorSchemeResources(ActivityUtils.getThemeColorRes(g0(), true));

            // Change the color of all background of refresh icon
            swipeRefresh.setProgressBackgroundColorSchemeResource(ActivityUtils.getThemeColorRes(g0(), false));

            swipeRefresh.setOnRefreshListener(this);
        }

        adapter = new VideoListAdapter(g0(), this);

        adapter.hideChannel = isChannel == 1;

        adapter.c = 3;
        adapter.a.g();

        return view;
    }

    @Override
    public final void R() {

        if(adManager != null) {
            BannerAdFetcher fetcher = adManager.fetcher;
            fetcher.release();
            fetcher.loadedAds.clear();
            fetcher.adUnits.clear();
        }

        if(nativeAdLoader != null) {
            nativeAdLoader.fetcher.destroyAds();
        }

        Prefs.unregisterPrefsListener(g0(), refreshTask);
        this.E = true;
    }

    @Override
    public final void V() {

        if(adManager != null) {
            adManager.resume();
        }

        this.E = true;

        if(swipeRefresh != null) {
            swipeRefresh.postOnAnimationDelayed(new w_2(3, this), 250);
        }
    }

    @Override
    public final void X() {
        this.E = true;

        if(adManager != null) {
            adManager.pause();
        }

        Prefs.registerPrefsListener(g0(), refreshTask);
    }

    @Override
    public final void showYoutubeTermsItem(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_youtube_terms);
        if(item != null) {
            item.setVisible(true);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {}

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {}

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {return false;}

    @Override
    public final void Y(Bundle outState) {

        outState.putInt("kind_id", kindId);
        outState.putString("unique_id", uniqueId);
        outState.putInt("is_channel", isChannel);

        // save the scroll state of the list
        if(listView != null && listView.getLayoutManager() != null) {
            outState.putParcelable("parcelable.recycler.layout",
                    listView.getLayoutManager().i0());
        }
    }

    @Override
    public final void onViewCreated(View view,
                               Bundle savedInstanceState) {
        boolean shouldLoadAds = !Prefs.hasSubscription(g0());

        boolean loadBanner = shouldLoadAds && "rectangle".equals(RemoteConfig.getInstance().getString(
                "default_admob_ad_type_module_list"
        ));

        if(loadBanner) {
            v_2 activity = this.e0();

            try {
                String[] deviceIds = {""};// Put here your google device id

                String bannerId = RemoteConfig.getInstance().getString("admob_banner_id_rectangle_module_list");

                if(TextUtils.isEmpty(bannerId.trim())) {
                    bannerId = RemoteConfigLoader.getAdmobBannerRectangleId();
                }

                if(TextUtils.isEmpty(bannerId)) {
                    bannerId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00";
                }

                // init ad settings
                BannerAdManager builder = new BannerAdManager();
                AdPlacement placement = builder.placement;
                builder.new ContextBinder(activity);

                // set first ads index
                int firstAdIndex = (int)RemoteConfig.getInstance().getLong(
                        "first_ad_index_module_list"
                );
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
                BannerAdFetcher fetcher = builder.fetcher;
                AdUnit adUnit = new AdUnit();
                AdUnitList adUnits = fetcher.adUnits;
                if(adUnits.size() == 1) {
                    adUnit = adUnits.first();
                }
                adUnit.id = bannerId;
                builder.fetcher.setAdUnits((List) Collections.singletonList(adUnit));

                // set test devices
                builder.fetcher.testDeviceIds.clear();
                builder.fetcher.testDeviceIds.add(deviceIds[0]);

                // set ad size
                AdUnit sizedUnit = new AdUnit(null, null);
                AdUnitList sizedUnits = builder.fetcher.adUnits;
                if(sizedUnits.size() == 1) {
                    sizedUnit = sizedUnits.first();
                }
                sizedUnit.size = AdSize.MEDIUM_RECTANGLE;
                builder.fetcher.setAdUnits((List) Collections.singletonList(sizedUnit));

                // set adapter
                builder.adapter = this.adapter;
                this.adapter.u(new AdDataObserver(builder, builder.placement, builder.fetcher));
                builder.initialize();
                builder.adLayout = new RectangleBannerAdapter();

                if(builder.fetcher.adUnits.size() == 0) {
                    builder.fetcher.setAdUnits(null);
                }

                builder.setLoadMode(2);

                this.adManager = builder;

                setupList(this.adManager);
            }
            catch (Exception ex) {
                setupList(this.adapter);
            }
        }
        else {
            boolean loadNative = !Prefs.hasSubscription(g0()) && "native".equals(RemoteConfig.getInstance().getString(
                    "default_admob_ad_type_module_list"
            ));

            if(loadNative) {
                v_2 activity = this.e0();

                try {
                    String nativeId = RemoteConfig.getInstance().getString("admob_native_id_module_list");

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
                    AdConfig adConfig = new NativeAdAdapter();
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

        listView.j(new RecyclerView.OnScrollListener() {
            @Override
            public final void a(final int scrollState, final RecyclerView scrollingList) {

                final boolean canScrollMore = scrollingList.canScrollVertically(1);
                final boolean endScrollReached = scrollState == 0;
                boolean isSwipeRefreshing = swipeRefresh != null && swipeRefresh.c;
                boolean isLoadingMore = loadMoreBar != null && loadMoreBar.getVisibility() == View.VISIBLE;

                if(!canScrollMore && endScrollReached && viewModel != null && !isSwipeRefreshing
                        && !isLoadingMore) {
                    int itemCount = scrollingList.getAdapter() != null ?
                            scrollingList.getAdapter().f() : 0;

                    if(itemCount >= 20) {
                        if(NetworkUtils.hasValidatedInternet(g0())) {
                            viewModel.loadMore(kindId, uniqueId, isChannel == 1);
                        } else {
                            String msg = B(R.string.error_msg_not_network_connection);
                            Toast.makeText(g0(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        viewModel = new ViewModelProvider(this)
                .get(VideoListViewModel.class);

        VideoListViewModel model = viewModel;
        MainThreadExecutor mainExecutor = TaskExecutors.MAIN_THREAD;
        IoThreadExecutor ioExecutor = TaskExecutors.IO_THREAD;
        GlobalScopeHolder scope = GlobalScopeHolder.INSTANCE;
        AppExecutors executors = model.executors;
        VideoRepository repository = model.repository;
        LivePagedItems pagedVideos;

        // build the paged list from the channel or the kind source
        if(isChannel == 1) {
            PagedItems.Settings.Builder settingsBuilder = new PagedItems.Settings.Builder();
            settingsBuilder.enablePlaceholders = true;
            settingsBuilder.prefetchDistance = 5;
            settingsBuilder.initialLoadSize = 20;
            settingsBuilder.pageSize = 20;
            ChannelVideosSourceFactory sourceFactory =
                    ((AppDatabase) repository.database).videoDao().channelVideosByKind(this.kindId);
            PagedItems.Settings settings = settingsBuilder.build();
            DispatcherUtils.fromExecutor(ioExecutor);
            Executor fetchExecutor = executors.diskIO;
            ExecutorDispatcher fetchDispatcher = DispatcherUtils.fromExecutor(fetchExecutor);
            ChannelBoundaryCallback boundaryCallback = new ChannelBoundaryCallback(model, this.kindId, this.uniqueId);
            SourceFactoryAdapter factoryAdapter = new SourceFactoryAdapter(fetchDispatcher, sourceFactory);
            SuspendingSourceFactory pagingSourceFactory = new SuspendingSourceFactory<>(fetchDispatcher, factoryAdapter);
            ExecutorDispatcher notifyDispatcher = DispatcherUtils.fromExecutor(mainExecutor);
            pagedVideos = new LivePagedItems<>(scope, settings, boundaryCallback, pagingSourceFactory,
                    notifyDispatcher, fetchDispatcher);
        }
        else {
            PagedItems.Settings.Builder settingsBuilder = new PagedItems.Settings.Builder();
            settingsBuilder.enablePlaceholders = true;
            settingsBuilder.prefetchDistance = 5;
            settingsBuilder.initialLoadSize = 20;
            settingsBuilder.pageSize = 20;
            KindVideosSourceFactory sourceFactory =
                    ((AppDatabase) repository.database).videoDao().videosByKind(this.kindId);
            PagedItems.Settings settings = settingsBuilder.build();
            DispatcherUtils.fromExecutor(ioExecutor);
            Executor fetchExecutor = executors.diskIO;
            ExecutorDispatcher fetchDispatcher = DispatcherUtils.fromExecutor(fetchExecutor);
            KindBoundaryCallback boundaryCallback = new KindBoundaryCallback(model, this.kindId, this.uniqueId);
            SourceFactoryAdapter factoryAdapter = new SourceFactoryAdapter(fetchDispatcher, sourceFactory);
            SuspendingSourceFactory pagingSourceFactory = new SuspendingSourceFactory<>(fetchDispatcher, factoryAdapter);
            ExecutorDispatcher notifyDispatcher = DispatcherUtils.fromExecutor(mainExecutor);
            pagedVideos = new LivePagedItems<>(scope, settings, boundaryCallback, pagingSourceFactory,
                    notifyDispatcher, fetchDispatcher);
        }

        r_2<PagedItems<VideoItem>> videoList = model.videos;
        videoList.k(pagedVideos, new SourceForwarder(4, videoList));

        VideoListViewModel observedModel = viewModel;
        observedModel.videos.d(this.D(), new VideoListObserver(this));

        WorkController workController = observedModel.workController;

        workController.getWorkInfosByTag("tag_kind_video_refresh_work" + this.kindId)
                .d(this.D(), new RefreshWorkObserver(this));

        workController.getWorkInfosByTag("tag_kind_load_more_work" + this.kindId)
                .d(this.D(), new b1_2(4, this));

        e0().y(this, this.D());
    }

    @Override
    public final void c0(Bundle savedState) {

        this.E = true;

        // restore scroll position.
        if(savedState != null && listView != null && listView.getLayoutManager() != null ) {
            listView.getLayoutManager().h0(savedState.getParcelable("parcelable.recycler.layout"));
        }
    }

    /**
     * Sets up the list with the given adapter.
     */
    public final void setupList(RecyclerView.Adapter adapter) {

        listView.setLayoutManager(new LinearLayoutManager(g0()));

        listView.setItemAnimator(new DefaultItemAnimator());

        listView.setAdapter(adapter);

        listView.setEmptyView(emptyView);
    }

    @Override
    public final void onRefresh() {
        if(viewModel != null) {
            // reset page token
            Prefs.setYoutubeNextPageTokenAt(g0(), "", this.kindId);

            VideoListViewModel model = viewModel;
            model.executors.diskIO.execute(new KindResetTask(model, this.kindId));

            // refresh entire list
            viewModel.refresh(this.kindId, uniqueId, isChannel == 1);
        }
    }

    public final void openVideo(Bundle bundle) {

        boolean isLive = bundle.getBoolean("is_live");
        String youtubeId = bundle.getString("videoId");
        String channelId = bundle.getString("channelId");
        String videoTitle = bundle.getString("title");

        String youtubeUrl = String.format("https://youtu.be/%s", youtubeId);

        if(isLive && !TextUtils.isEmpty(channelId)) {
            youtubeUrl = String.format(
                    "https://www.youtube-nocookie.com/embed/live_stream?channel=%s&modestbranding=1&autoplay=1&rel=0",
                    channelId
            );
        }

        boolean isAdLoaded = ((MainActivity) e0()).isInterstitialReady();

        // open the video url
        Bundle youtubeBundle = new Bundle();
        youtubeBundle.putString("b_url", youtubeUrl);
        youtubeBundle.putBoolean("is_interstitial_loaded", isAdLoaded);

        ActivityUtils.openUrl(e0(), youtubeBundle);

        // clear the pending bundle
        pendingBundle = null;

        HistoryRecorder.record(g0(), videoTitle, youtubeUrl, "a");
    }

    public final int adjustedPosition(int position){
        try {
            if(adManager != null) {
                position = this.adManager.placement.toOriginalPosition(
                        position, this.adManager.fetcher.fetchedAdsCount(),
                        this.adManager.adapter.f()
                );
            }
            else if(this.nativeAdLoader != null) {
                if(this.nativeAdLoader.fetcher.loadedCount() != 0) {
                    position = this.nativeAdLoader.placement.toOriginalPosition(
                            position, this.nativeAdLoader.fetchedAdsCount(),
                            this.nativeAdLoader.adapter.f()
                    );
                }
            }

        }
        catch (Exception ex) {

        }

        return position;
    }
}
