package app.entry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import admob.AdConfig;
import admob.AdLoadCallback;
import admob.AdSpacing;
import admob.NativeAdManager;

import analytics.AnalyticsLogger;

import app.ads.ActivityUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import banners.BannerAdManager;
import banners.BannerAdUnit;
import banners.BannerAdUnits;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdSize;

import feed.entries.CompactEntryListAdapter;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import observers.IndexedObserver;

import config.RemoteConfig;

import scrolling.ScrollToTopTask;

import viewmodel.EntryViewModel;

public class EntryListFragment2 extends Fragment
    implements SwipeRefreshLayout.OnRefreshListener, CompactEntryListAdapter.EntryClickListener {

    public static final int INITIAL_POSITION = 0;

    public Bundle pendingBundle = null;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerEmptyErrorView entryList;
    public View emptyView;
    public EntryViewModel viewModel;
    public CompactEntryListAdapter entryAdapter;
    public BannerAdManager bannerAdAdapter;
    public NativeAdManager nativeAdAdapter;
    public boolean interstitialPending;
    public final PreferenceChangeListener prefsListener =
        new PreferenceChangeListener(0, this);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Objects.equals(requestCode, 101)) {
            int position = f0().getInt("position");
            if (!RemoteConfigLoader.isSingleEntryDetailLayout()
                && !Objects.equals(position, 2)) {
                int feedId = f0().getInt("feed_id", -1);
                int catId = f0().getInt("cat_id", -1);
                if (feedId > 0) {
                    position = Prefs.getFeedListPosition(g0(), feedId);
                    position = toAdapterPosition(position);
                    if (entryList != null) {
                        entryList.f0(position);
                    }
                    Prefs.setFeedListPosition(g0(), feedId, INITIAL_POSITION);
                } else if (catId > 0) {
                    position = Prefs.getCategoryListPosition(g0(), catId);
                    position = toAdapterPosition(position);
                    if (entryList != null) {
                        entryList.f0(position);
                    }
                    Prefs.setCategoryListPosition(g0(), catId, INITIAL_POSITION);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_entry_list, parent, false);

        // Setup refresh layout
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        entryList = view.findViewById(R.id.entry_list);
        emptyView = view.findViewById(R.id.empty_view);

        swipeRefresh.setColorSchemeResources(
            ActivityUtils.getThemeColorRes(e0(), true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(
            ActivityUtils.getThemeColorRes(e0(), false));
        swipeRefresh.setOnRefreshListener(this);

        // Adapter
        entryAdapter = new CompactEntryListAdapter(e0(), this);
        entryAdapter.viewType = 3;
        entryAdapter.a.g();

        int position = f0().getInt("position");
        boolean enableSwipeRefresh = !Objects.equals(
            position, 2);
        swipeRefresh.setEnabled(enableSwipeRefresh);
        return view;

    }

    @Override
    public final void R() {
        if (bannerAdAdapter != null) {
            BannerAdUnits ads = bannerAdAdapter.adUnits;
            ads.reset();
            ads.loaded.clear();
            ads.units.clear();
        }
        if (nativeAdAdapter != null) {
            nativeAdAdapter.entries.reset();
        }
        Prefs.unregisterPrefsListener(g0(), prefsListener);
        E = true;
    }

    @Override
    public final void V() {
        BannerAdManager adapter = this.bannerAdAdapter;
        if (adapter != null) {
            adapter.resume();
        }
        E = true;
        if (swipeRefresh != null) {
            swipeRefresh.postOnAnimationDelayed(new ScrollToTopTask(3, this), 250);
        }
    }

    @Override
    public final void X() {
        E = true;
        BannerAdManager adapter = this.bannerAdAdapter;
        if (adapter != null) {
            adapter.pause();
        }
        Prefs.registerPrefsListener(g0(), prefsListener);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Hide ads if User has subscription
        boolean showBannerAd = false;
        if (!Prefs.hasSubscription(g0())) {
            int position = f0().getInt("position");
            int fId = f0().getInt("feed_id", -1);
            boolean refreshFeeds = f0().getBoolean("is_refresh_category");
            if (Objects.equals(position, 2)
                || fId > 0 || refreshFeeds) {
                showBannerAd = "rectangle".equals(
                    RemoteConfig.getInstance()
                        .getString("default_admob_ad_type_entry_list"));
            } else {
                showBannerAd = ("rectangle".equals(
                    RemoteConfig.getInstance()
                        .getString("default_admob_ad_type_entry_list"))) &&
                    (RemoteConfig.getInstance()
                        .getBoolean("show_ads_entry_list_categories"));
            }
        }

        if (showBannerAd) {
            androidx.fragment.app.v_2 vActivity = e0();
            RecyclerView.Adapter adapter = entryAdapter;

            try {
                String[] bannerAdTestDevices = new String[]{""};
                String bannerUnitId = RemoteConfig.getInstance()
                    .getString("admob_banner_id_rectangle_entry_list");
                if (TextUtils.isEmpty(bannerUnitId.trim())) {
                    bannerUnitId = RemoteConfigLoader.getAdmobBannerRectangleId();
                }
                if (TextUtils.isEmpty(bannerUnitId)) {
                    bannerUnitId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00";
                }

                BannerAdManager adManager = new BannerAdManager();
                AdSpacing spacing = adManager.spacing;
                adManager.new AdListener(vActivity);
                int firstAdIndex = (int) RemoteConfig.getInstance()
                    .getLong("first_ad_index_entry_list");
                spacing.first = firstAdIndex > 0 ? firstAdIndex : 2;
                int numOfDataBetweenAds = (int) RemoteConfig.getInstance()
                    .getLong("num_of_data_between_ads_entry_list");
                spacing.between = numOfDataBetweenAds > 0 ? numOfDataBetweenAds : 10;
                int adLimit = (int) RemoteConfig.getInstance()
                    .getLong("ads_limit_entry_list");
                spacing.limit = adLimit > 0 ? adLimit : 3;

                BannerAdUnits units = adManager.adUnits;
                BannerAdUnit ad = new BannerAdUnit();
                if (units.units.size() == 1) {
                    ad = units.units.first();
                }
                ad.adUnitId = bannerUnitId;
                adManager.adUnits.setUnits(Collections.singletonList(ad));
                adManager.adUnits.testDeviceIds.clear();
                for (String deviceId : bannerAdTestDevices) {
                    adManager.adUnits.testDeviceIds.add(deviceId);
                }

                AdSize size = AdSize.MEDIUM_RECTANGLE;
                BannerAdUnits units2 = adManager.adUnits;
                BannerAdUnit unit = new BannerAdUnit(null, null);
                if (units2.units.size() == 1) {
                    unit = units2.units.first();
                }
                unit.size = size;
                adManager.adUnits.setUnits(Collections.singletonList(unit));

                adManager.adapter = adapter;
                AdSpacing spacing2 = adManager.spacing;
                BannerAdUnits units3 = adManager.adUnits;
                adapter.u(new AdLoadCallback(adManager, spacing2, units3));

                adManager.load();
                adManager.factory = new BannerAdFactory();

                if (adManager.adUnits.units.size() == 0) {
                    adManager.adUnits.setUnits(null);
                }
                adManager.setMode(2);
                bannerAdAdapter = adManager;
                setEntryAdapter(adManager);
            } catch (Exception ignored) {
                setEntryAdapter(entryAdapter);
            }
        } else {
            boolean showNativeAd = false;
            if (!Prefs.hasSubscription(g0())) {
                int position = f0().getInt("position");
                int fId = f0().getInt("feed_id", -1);
                boolean refreshFeeds = f0().getBoolean("is_refresh_category");
                if (Objects.equals(position, 2)
                    || fId > 0 || refreshFeeds) {
                    showNativeAd = "native".equals(
                        RemoteConfig.getInstance()
                            .getString("default_admob_ad_type_entry_list"));
                } else {
                    showNativeAd = ("native".equals(
                        RemoteConfig.getInstance()
                            .getString("default_admob_ad_type_entry_list"))) &&
                        (RemoteConfig.getInstance()
                            .getBoolean("show_ads_entry_list_categories"));
                }
            }

            if (showNativeAd) {
                androidx.fragment.app.v_2 vActivity = e0();
                CompactEntryListAdapter adapter = entryAdapter;
                try {
                    B(R.string.device_id);
                    String adUnitId = RemoteConfig.getInstance()
                        .getString("admob_native_id_entry_list");
                    if (TextUtils.isEmpty(adUnitId)) {
                        adUnitId = RemoteConfigLoader.getAdmobNativeId();
                    }

                    nativeAdAdapter = new NativeAdManager(
                        vActivity, adUnitId);

                    int firstAdIndex = (int) RemoteConfig.getInstance()
                        .getLong("first_ad_index_entry_list");
                    int first = firstAdIndex > 0 ? firstAdIndex : 2;
                    nativeAdAdapter.spacing.first = first;

                    int numOfDataBetweenAds = (int) RemoteConfig.getInstance()
                        .getLong("num_of_data_between_ads_entry_list");
                    int between = numOfDataBetweenAds > 0 ? numOfDataBetweenAds : 10;
                    nativeAdAdapter.spacing.between = between;

                    int adLimit = (int) RemoteConfig.getInstance()
                        .getLong("ads_limit_entry_list");
                    int limit = adLimit > 0 ? adLimit : 3;
                    nativeAdAdapter.spacing.limit = limit;

                    AdConfig config = new NativeAdPopulator();
                    config.layoutId = R.layout.native_ad_admob;
                    nativeAdAdapter.config = config;

                    nativeAdAdapter.attach(adapter);
                    setEntryAdapter(nativeAdAdapter);
                } catch (Exception ignored) {
                    setEntryAdapter(entryAdapter);
                }
            } else {
                setEntryAdapter(entryAdapter);
            }
        }

        // ViewModel
        viewModel = new ViewModelProvider(this)
            .get(EntryViewModel.class);
        viewModel.init(f0());
        viewModel.entries.d(D(), new IndexedObserver(1, this));

        int catId = f0().getInt("cat_id");
        viewModel.getWorkInfo("tag_cat_feeds_refresh_work" + catId)
            .d(D(), new RefreshObserver(this, catId, 0));
        int fId = f0().getInt("feed_id");
        viewModel.getWorkInfo("tag_feed_refresh_work" + fId)
            .d(D(), new RefreshObserver2(this, fId));

        refreshFeeds(true);
    }

    public final int toAdapterPosition(int dataPosition) {
        try {
            if (bannerAdAdapter != null) {
                return bannerAdAdapter
                    .spacing.mapToAdapter(dataPosition, bannerAdAdapter.adUnits.count());
            } else if (nativeAdAdapter != null) {
                dataPosition = nativeAdAdapter
                    .spacing.mapToAdapter(dataPosition, nativeAdAdapter.dataCount());
            }
        } catch (Exception ignored) {
        }
        return dataPosition;
    }

    public final int toDataPosition(int adapterPosition) {
        try {
            if (bannerAdAdapter != null) {
                return bannerAdAdapter.spacing
                    .mapToData(adapterPosition, bannerAdAdapter.adUnits.count(), bannerAdAdapter.adapter.f());
            } else if (nativeAdAdapter != null) {
                if (nativeAdAdapter.entries.size() == 0) {
                    return adapterPosition;
                }
                adapterPosition = nativeAdAdapter.spacing.mapToData(
                    adapterPosition, nativeAdAdapter.dataCount(), nativeAdAdapter.adapter.f());
            }
        } catch (Exception ignored) {
        }
        return adapterPosition;
    }

    public final void openEntry(Bundle bundle) {
        Intent intent = new Intent();
        int position = bundle.getInt("position");
        int entryId = bundle.getInt("entry_id");
        String title = bundle.getString("title");
        String url = bundle.getString("b_url");
        boolean inBrowser = bundle.getBoolean("is_open_in_browser");
        boolean interstitialLoaded =
            (RemoteConfigLoader.isCheckInterstitialJustShown() && interstitialPending)
                || f0().getBoolean("is_interstitial_loaded");
        interstitialPending = false;
        if (inBrowser) {
            if (RemoteConfigLoader.isUseCustomWebview()) {
                Bundle bundle_ = new Bundle();
                bundle_.putInt("entry_id", entryId);
                bundle_.putString("b_url", url);
                bundle_.putBoolean("is_interstitial_loaded", interstitialLoaded);
                ActivityUtils.openCustomWebview(e0(), bundle_);
            } else {
                ActivityUtils.openUrl(e0(), url);
            }
            Executor singleThread = Executors.newSingleThreadExecutor();
            Executor threadExecutor = Executors.newFixedThreadPool(3);
            Handler handler = new Handler(Looper.getMainLooper());
            singleThread.execute(new MarkFeedEntryReadTask(this, entryId));
        } else {
            if (RemoteConfigLoader.isSingleEntryDetailLayout()
                || Objects.equals(position, 2)) {
                intent.setClass(g0(), EntryDetailActivity.class);
                intent.putExtra("is_single_layout", true);
            } else {
                intent.setClass(g0(), EntryDetailsActivity.class);
            }
            intent.putExtra("i_bundle", bundle);
            intent.putExtra("is_interstitial_loaded", interstitialLoaded);
            startActivityForResult(intent, 101);
        }
        pendingBundle = null;
        AnalyticsLogger.logOpen(g0(), title, url, "w");
    }

    public final void refreshFeeds(boolean checkRefreshed) {
        if (viewModel == null) {
            return;
        }

        int position = f0().getInt("position");
        int fId = f0().getInt("feed_id", -1);
        int catId = f0().getInt("cat_id", -1);
        boolean isCat = f0().getBoolean("is_category");
        boolean refreshFeeds = f0().getBoolean("is_refresh_category");
        if (checkRefreshed) {
            if (Objects.equals(position, 2)) {
                return;
            }
            if (fId > 0) {
                if (!Prefs.isFeedRefreshed(g0(), fId)) {
                    viewModel.loadFeed(fId);
                }
            } else if (refreshFeeds) {
                if (!Prefs.isCategoryRefreshed(g0(), catId)) {
                    viewModel.loadCategory(catId, isCat);
                }
            }
        } else {
            if (Objects.equals(position, 2)) {
                return;
            }
            if (fId > 0) {
                viewModel.loadFeed(fId);
            } else {
                viewModel.loadCategory(catId, isCat);
            }
        }
    }

    public final void setEntryAdapter(RecyclerView.Adapter adapter) {
        entryList.setLayoutManager(new LinearLayoutManager(g0()));
        entryList.setItemAnimator(new DefaultItemAnimator());
        entryList.setAdapter(adapter);
        entryList.setEmptyView(emptyView);
    }

    @Override
    public final void onRefresh() {
        if (bannerAdAdapter != null) {
            BannerAdUnits ads = bannerAdAdapter.adUnits;
            ads.reset();
            ads.loaded.clear();
            ads.units.clear();
        }
        if (nativeAdAdapter != null) {
            nativeAdAdapter.entries.reset();
        }
        refreshFeeds(false);
    }
}
