/*
 * Shows a paged list of entries for one feed or category in a swipe-to-refresh RecyclerView, and
 * may wrap the list adapter in a banner or native ad manager. The arguments bundle drives each
 * step: feed_id, cat_id, is_category and is_refresh_category pick what gets refreshed. position 2
 * turns refresh off and forces the single detail layout. onViewCreated chooses the adapter, feeds
 * the view model's paged lists into entryAdapter's differ, observes refresh work and starts a
 * first refresh. Opening an entry starts a detail activity for request 101. On return, the saved
 * data position is mapped to an adapter position that counts ad rows, and the list scrolls there.
 */
package app.entry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ads.AdConfig;
import ads.AdPlacement;
import ads.NativeAdManager;

import analytics.AnalyticsLogger;

import app.ads.ActivityUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import bannerads.BannerAdManager;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdSize;

import feed.entries.CompactEntryListAdapter;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.RemoteConfig;

import app.ui.DeferredUiTask;

import viewmodels.EntryViewModel;

/**
 * Serves as the refresh listener for its own SwipeRefreshLayout and as the action listener passed
 * to CompactEntryListAdapter.
 */
public class CompactEntryListFragment extends Fragment
    implements SwipeRefreshLayout.OnRefreshListener, CompactEntryListAdapter.CompactEntryActionListener {

    /**
     * After the list scrolls to a stored feed or category position, that stored position is reset
     * to this value.
     */
    public static final int INITIAL_POSITION = 0;

    /**
     * Cleared to null at the end of every openEntry call.
     */
    public Bundle pendingBundle = null;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerEmptyErrorView entryList;
    public View emptyView;
    public EntryViewModel viewModel;
    public CompactEntryListAdapter entryAdapter;
    /**
     * onViewCreated sets at most one of the two ad managers, and every method checks
     * bannerAdAdapter first.
     */
    public BannerAdManager bannerAdAdapter;
    public NativeAdManager nativeAdAdapter;
    /**
     * Read and reset to false by every openEntry call. It only counts when
     * RemoteConfigLoader.isCheckInterstitialJustShown is true.
     */
    public boolean interstitialPending;
    /**
     * Registered in onResume and unregistered in onDestroyView.
     */
    public final PreferenceChangeListener prefsListener =
        new PreferenceChangeListener(0, this);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the request code openEntry uses for detail activities. Restoring is skipped in
        // the single-entry layout and for position 2, which are the cases that open
        // EntryDetailActivity.
        if (Objects.equals(requestCode, 101)) {
            int position = requireArguments().getInt("position");
            if (!RemoteConfigLoader.isSingleEntryDetailLayout()
                && !Objects.equals(position, 2)) {
                int feedId = requireArguments().getInt("feed_id", -1);
                int catId = requireArguments().getInt("cat_id", -1);
                // A positive feed id takes precedence over the category id. Each saved value is a
                // data index, so it is mapped to an adapter index before scrolling and then reset
                // to INITIAL_POSITION.
                if (feedId > 0) {
                    position = Prefs.getFeedListPosition(requireContext(), feedId);
                    position = toAdapterPosition(position);
                    if (entryList != null) {
                        entryList.scrollToPosition(position);
                    }
                    Prefs.setFeedListPosition(requireContext(), feedId, INITIAL_POSITION);
                } else if (catId > 0) {
                    position = Prefs.getCategoryListPosition(requireContext(), catId);
                    position = toAdapterPosition(position);
                    if (entryList != null) {
                        entryList.scrollToPosition(position);
                    }
                    Prefs.setCategoryListPosition(requireContext(), catId, INITIAL_POSITION);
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
            ActivityUtils.getThemeColorRes(requireActivity(), true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(
            ActivityUtils.getThemeColorRes(requireActivity(), false));
        swipeRefresh.setOnRefreshListener(this);

        // Adapter
        entryAdapter = new CompactEntryListAdapter(requireActivity(), this);
        entryAdapter.notifyDataSetChanged();

        // Position 2 disables pull-to-refresh, which matches refreshFeeds doing nothing for that
        // position.
        int position = requireArguments().getInt("position");
        boolean enableSwipeRefresh = !Objects.equals(
            position, 2);
        swipeRefresh.setEnabled(enableSwipeRefresh);
        return view;

    }

    @Override
    public final void onDestroyView() {
        // The ads are destroyed along with the view, and the listener registered in onResume is
        // removed here rather than in onPause.
        if (bannerAdAdapter != null) {
            bannerAdAdapter.destroyAds();
        }
        if (nativeAdAdapter != null) {
            nativeAdAdapter.destroyAds();
        }
        Prefs.unregisterPrefsListener(requireContext(), prefsListener);
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        if (bannerAdAdapter != null) {
            bannerAdAdapter.pause();
        }
        super.onPause();
        if (swipeRefresh != null) {
            // Posts a DeferredUiTask on the refresh layout, to run on an animation frame at least
            // 250 ms after the pause.
            swipeRefresh.postOnAnimationDelayed(new DeferredUiTask(3, this), 250);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (bannerAdAdapter != null) {
            bannerAdAdapter.resume();
        }
        Prefs.registerPrefsListener(requireContext(), prefsListener);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Hide ads if User has subscription
        boolean showBannerAd = false;
        // Subscribers get no ads: both showBannerAd here and showNativeAd below stay false, so the
        // plain adapter is set.
        if (!Prefs.hasSubscription(requireContext())) {
            int position = requireArguments().getInt("position");
            int fId = requireArguments().getInt("feed_id", -1);
            boolean refreshFeeds = requireArguments().getBoolean("is_refresh_category");
            // Position 2, a feed list or a refreshable category needs only the rectangle ad type.
            // Any other list also needs show_ads_entry_list_categories to be true.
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
            androidx.fragment.app.FragmentActivity activity = requireActivity();
            RecyclerView.Adapter adapter = entryAdapter;

            try {
                String[] bannerAdTestDevices = new String[]{""};
                String bannerUnitId = RemoteConfig.getInstance()
                    .getString("admob_banner_id_rectangle_entry_list");
                // The unit id falls back twice. A config value that is blank after trim is
                // replaced by RemoteConfigLoader's rectangle id, and an empty result from that is
                // replaced by the fixed id below.
                if (TextUtils.isEmpty(bannerUnitId.trim())) {
                    bannerUnitId = RemoteConfigLoader.getAdmobBannerRectangleId();
                }
                if (TextUtils.isEmpty(bannerUnitId)) {
                    bannerUnitId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00";
                }

                BannerAdManager adManager = new BannerAdManager(activity);
                AdPlacement spacing = adManager.placement;
                // The config longs are cast to int, and any value of 0 or below falls back to a
                // default: first ad at 2, 10 items between ads, at most 3 ads. Example:
                // first_ad_index_entry_list 0 and ads_limit_entry_list 5 give 2 and 5.
                int firstAdIndex = (int) RemoteConfig.getInstance()
                    .getLong("first_ad_index_entry_list");
                spacing.firstAdIndex = firstAdIndex > 0 ? firstAdIndex : 2;
                int numOfDataBetweenAds = (int) RemoteConfig.getInstance()
                    .getLong("num_of_data_between_ads_entry_list");
                spacing.dataBetweenAds = numOfDataBetweenAds > 0 ? numOfDataBetweenAds : 10;
                int adLimit = (int) RemoteConfig.getInstance()
                    .getLong("ads_limit_entry_list");
                spacing.adsLimit = adLimit > 0 ? adLimit : 3;

                adManager.adUnitId = bannerUnitId;
                // The device list is cleared and refilled from the local array on every setup.
                adManager.testDeviceIds.clear();
                for (String deviceId : bannerAdTestDevices) {
                    adManager.testDeviceIds.add(deviceId);
                }

                // MEDIUM_RECTANGLE matches the rectangle ad type required above.
                AdSize size = AdSize.MEDIUM_RECTANGLE;
                adManager.adSize = size;

                adManager.adLayout = new BannerAdFactory();
                // The manager wraps entryAdapter and becomes the RecyclerView's adapter, while
                // paged lists are still submitted to entryAdapter's differ below.
                adManager.setAdapter(adapter);
                bannerAdAdapter = adManager;
                setEntryAdapter(adManager);
            } catch (Exception ignored) {
                setEntryAdapter(entryAdapter);
            }
        } else {
            // The native check repeats the banner rules with the native type, so a config value
            // that is neither rectangle nor native shows no ads.
            boolean showNativeAd = false;
            if (!Prefs.hasSubscription(requireContext())) {
                int position = requireArguments().getInt("position");
                int fId = requireArguments().getInt("feed_id", -1);
                boolean refreshFeeds = requireArguments().getBoolean("is_refresh_category");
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
                androidx.fragment.app.FragmentActivity activity = requireActivity();
                CompactEntryListAdapter adapter = entryAdapter;
                try {
                    String adUnitId = RemoteConfig.getInstance()
                        .getString("admob_native_id_entry_list");
                    // Unlike the banner path, this value is not trimmed and there is no fixed
                    // fallback id.
                    if (TextUtils.isEmpty(adUnitId)) {
                        adUnitId = RemoteConfigLoader.getAdmobNativeId();
                    }

                    nativeAdAdapter = new NativeAdManager(
                        activity, adUnitId);

                    // Uses the same spacing defaults as the banner: 2, 10 and 3.
                    int firstAdIndex = (int) RemoteConfig.getInstance()
                        .getLong("first_ad_index_entry_list");
                    int first = firstAdIndex > 0 ? firstAdIndex : 2;
                    nativeAdAdapter.placement.firstAdIndex = first;

                    int numOfDataBetweenAds = (int) RemoteConfig.getInstance()
                        .getLong("num_of_data_between_ads_entry_list");
                    int between = numOfDataBetweenAds > 0 ? numOfDataBetweenAds : 10;
                    nativeAdAdapter.placement.dataBetweenAds = between;

                    int adLimit = (int) RemoteConfig.getInstance()
                        .getLong("ads_limit_entry_list");
                    int limit = adLimit > 0 ? adLimit : 3;
                    nativeAdAdapter.placement.adsLimit = limit;

                    AdConfig config = new NativeAdRenderer();
                    config.layoutId = R.layout.native_ad_admob;
                    nativeAdAdapter.adConfig = config;

                    nativeAdAdapter.setAdapter(adapter);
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
        viewModel.init(requireArguments());
        viewModel.entries.observe(getViewLifecycleOwner(), list -> entryAdapter.differ.submitList((PagedList) list));

        // Here a missing id reads as 0 rather than -1, so the tag becomes
        // tag_cat_feeds_refresh_work0. With cat_id 7 the tag is tag_cat_feeds_refresh_work7.
        int catId = requireArguments().getInt("cat_id");
        viewModel.getWorkInfo("tag_cat_feeds_refresh_work" + catId)
            .observe(getViewLifecycleOwner(), new RefreshObserver(this, catId, 0));
        int fId = requireArguments().getInt("feed_id");
        viewModel.getWorkInfo("tag_feed_refresh_work" + fId)
            .observe(getViewLifecycleOwner(), new CompactFeedRefreshObserver(this, fId));

        // This first refresh skips feeds and categories that Prefs already marks as refreshed.
        refreshFeeds(true);
    }

    /**
     * Maps an index in the data list to its row in the displayed list, which includes fetched ad
     * rows. With no ad manager, or if the placement throws, the input comes back unchanged.
     */
    public final int toAdapterPosition(int dataPosition) {
        try {
            if (bannerAdAdapter != null) {
                return bannerAdAdapter
                    .placement.toAdapterPosition(dataPosition, bannerAdAdapter.fetchedAdsCount());
            } else if (nativeAdAdapter != null) {
                dataPosition = nativeAdAdapter
                    .placement.toAdapterPosition(dataPosition, nativeAdAdapter.fetchedAdsCount());
            }
        } catch (Exception ignored) {
        }
        return dataPosition;
    }

    /**
     * The inverse of toAdapterPosition, using the fetched ad count and the wrapped adapter's item
     * count. The native path returns the input when no ads have been fetched, and any exception
     * also returns the input.
     */
    public final int toDataPosition(int adapterPosition) {
        try {
            if (bannerAdAdapter != null) {
                return bannerAdAdapter.placement
                    .toDataPosition(adapterPosition, bannerAdAdapter.fetchedAdsCount(), bannerAdAdapter.adapter.getItemCount());
            } else if (nativeAdAdapter != null) {
                if (nativeAdAdapter.fetchedAdsCount() == 0) {
                    return adapterPosition;
                }
                adapterPosition = nativeAdAdapter.placement.toDataPosition(
                    adapterPosition, nativeAdAdapter.fetchedAdsCount(), nativeAdAdapter.adapter.getItemCount());
            }
        } catch (Exception ignored) {
        }
        return adapterPosition;
    }

    /**
     * Routes a tap on an entry. The bundle carries position, entry_id, title, b_url and
     * is_open_in_browser.
     */
    public final void openEntry(Bundle bundle) {
        Intent intent = new Intent();
        int position = bundle.getInt("position");
        int entryId = bundle.getInt("entry_id");
        String title = bundle.getString("title");
        String url = bundle.getString("b_url");
        boolean inBrowser = bundle.getBoolean("is_open_in_browser");
        // The interstitial flag passed on is true when the fragment arguments say so, or when the
        // remote check is on and an interstitial is pending. The pending flag is cleared either
        // way.
        boolean interstitialLoaded =
            (RemoteConfigLoader.isCheckInterstitialJustShown() && interstitialPending)
                || requireArguments().getBoolean("is_interstitial_loaded");
        interstitialPending = false;
        // Browser entries open in the in-app browser or an external one, and are marked read on a
        // one-off background thread. shutdown lets that thread end once the queued task has run.
        if (inBrowser) {
            if (RemoteConfigLoader.isUseCustomWebview()) {
                Bundle browserBundle = new Bundle();
                browserBundle.putInt("entry_id", entryId);
                browserBundle.putString("b_url", url);
                browserBundle.putBoolean("is_interstitial_loaded", interstitialLoaded);
                ActivityUtils.openInAppBrowser(requireActivity(), browserBundle);
            } else {
                ActivityUtils.openUrl(requireActivity(), url);
            }
            ExecutorService singleThread = Executors.newSingleThreadExecutor();
            singleThread.execute(new MarkEntryReadTask(this, entryId));
            singleThread.shutdown();
        } else {
            // All other entries open a detail activity for result 101, which onActivityResult uses
            // to restore the list position.
            if (RemoteConfigLoader.isSingleEntryDetailLayout()
                || Objects.equals(position, 2)) {
                intent.setClass(requireContext(), EntryDetailActivity.class);
                intent.putExtra("is_single_layout", true);
            } else {
                intent.setClass(requireContext(), EntryDetailsActivity.class);
            }
            intent.putExtra("i_bundle", bundle);
            intent.putExtra("is_interstitial_loaded", interstitialLoaded);
            startActivityForResult(intent, 101);
        }
        // Every opened entry is logged, whichever route it took.
        pendingBundle = null;
        AnalyticsLogger.logOpen(requireContext(), title, url, "w");
    }

    /**
     * Does nothing before onViewCreated has set the view model, or for position 2. With
     * checkRefreshed true, a positive feed id refreshes that feed; otherwise only an
     * is_refresh_category list refreshes its category. In both cases the refresh runs only if
     * Prefs does not yet mark it as refreshed. With checkRefreshed false, as on a swipe, the feed
     * or else the category is always refreshed, even when cat_id is missing and reads as -1.
     */
    public final void refreshFeeds(boolean checkRefreshed) {
        if (viewModel == null) {
            return;
        }

        int position = requireArguments().getInt("position");
        int fId = requireArguments().getInt("feed_id", -1);
        int catId = requireArguments().getInt("cat_id", -1);
        boolean isCat = requireArguments().getBoolean("is_category");
        boolean refreshFeeds = requireArguments().getBoolean("is_refresh_category");
        if (checkRefreshed) {
            if (Objects.equals(position, 2)) {
                return;
            }
            if (fId > 0) {
                if (!Prefs.isFeedRefreshed(requireContext(), fId)) {
                    viewModel.refreshFeed(fId);
                }
            } else if (refreshFeeds) {
                if (!Prefs.isCategoryRefreshed(requireContext(), catId)) {
                    viewModel.refreshCategory(catId, isCat);
                }
            }
        } else {
            if (Objects.equals(position, 2)) {
                return;
            }
            if (fId > 0) {
                viewModel.refreshFeed(fId);
            } else {
                viewModel.refreshCategory(catId, isCat);
            }
        }
    }

    /**
     * Sets a new vertical LinearLayoutManager and item animator on every call, then the adapter,
     * then the empty view.
     */
    public final void setEntryAdapter(RecyclerView.Adapter adapter) {
        entryList.setLayoutManager(new LinearLayoutManager(requireContext()));
        entryList.setItemAnimator(new DefaultItemAnimator());
        entryList.setAdapter(adapter);
        entryList.setEmptyView(emptyView);
    }

    @Override
    public final void onRefresh() {
        if (bannerAdAdapter != null) {
            bannerAdAdapter.destroyAds();
        }
        if (nativeAdAdapter != null) {
            nativeAdAdapter.destroyAds();
        }
        refreshFeeds(false);
    }
}
