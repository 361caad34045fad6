/*
 * Shows entries for one feed, one category or position 2 in a swipe-to-refresh grid, optionally
 * with native ads mixed in. onCreateView inflates one of two layouts chosen by a stored
 * preference. onViewCreated binds either the plain adapter or a NativeAdManager wrapping it, feeds
 * the EntryViewModel's list into the plain adapter, observes two WorkManager tags, then calls
 * loadEntries. Taps map adapter positions back to data positions through getEntryAt, then either
 * ask MainActivity to show an interstitial or call openEntry. Returning from the detail activity
 * under request code 101 restores a stored scroll position.
 */
package app.entry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.brazilnoticias.R;

import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.view.AutoFitGridRecyclerView;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analytics.AnalyticsLogger;
import app.ads.ActivityUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import app.tasks.DispatchRunnable;
import app.ui.listeners.MainPrefChangeListener;
import config.RemoteConfig;
import app.dialogs.ShareDialogFragment;
import feed.entries.EntryListAdapter;
import model.EntryInfo;
import model.EntryRecord;
import ads.NativeAdManager;
import viewmodels.EntryViewModel;

/**
 * Acts as its own refresh listener and as the adapter's click listener, so onRefresh, onEntryClick
 * and onEntryLongClick are entered from the views.
 */
public class EntryListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        EntryListAdapter.EntryActionListener {

    /**
     * Null until onViewCreated; loadEntries does nothing while it is null.
     */
    public EntryViewModel viewModel;
    public SwipeRefreshLayout swipeRefresh;
    public AutoFitGridRecyclerView recyclerView;
    public View emptyView;

    public EntryListAdapter adapter;
    /**
     * Non-null only when native ad setup got far enough to construct the manager; every position
     * conversion and ad teardown checks it first.
     */
    public NativeAdManager adsAdapter;

    /**
     * Arguments of the last tapped entry; openEntry clears it after opening.
     */
    public Bundle pendingArgs = null;
    /**
     * Read and reset to false by openEntry, where it only counts together with the remote
     * interstitial check.
     */
    public boolean interstitialPending;

    /**
     * Registered in onResume and unregistered in onDestroyView; the same instance must be passed
     * to both calls.
     */
    public final MainPrefChangeListener prefsListener = new MainPrefChangeListener(1, this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int layoutId, itemLayoutId;
        String layoutType = Prefs.getEntryLayoutType(requireContext());
        // Any stored layout type other than layout_type_large, including none, falls back to the
        // grid layouts; the same preference also picks the native ad card size in onViewCreated.
        if ("layout_type_large".equals(layoutType)) {
            layoutId = R.layout.fragment_entry_large;
            itemLayoutId = R.layout.list_item_entry_large;
        } else {
            layoutId = R.layout.fragment_entry_grid;
            itemLayoutId = R.layout.list_item_entry_grid;
        }

        View rootView = inflater.inflate(layoutId, container, false);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.entry_grid);
        emptyView = rootView.findViewById(R.id.empty_view);

        swipeRefresh.setColorSchemeResources(ActivityUtils.getThemeColorRes(requireActivity(), true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(ActivityUtils.getThemeColorRes(requireActivity(), false));
        swipeRefresh.setOnRefreshListener(this);

        // Inicializando o adapter padrão
        adapter = new EntryListAdapter(requireActivity(), itemLayoutId, this);

        Bundle args = requireArguments();
        int position = args.getInt("position");
        // Pull-to-refresh is off for position 2, matching loadEntries, which never refreshes that
        // position; a missing position reads as 0 and stays enabled.
        swipeRefresh.setEnabled(!Objects.equals(position, 2));
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Ads are destroyed with the view, and the listener registered in onResume is removed
        // before super runs.
        if (adsAdapter != null) {
            adsAdapter.destroyAds();
        }
        Prefs.unregisterPrefsListener(requireContext(), prefsListener);
        super.onDestroyView();
    }

    @Override
    public final void onRefresh() {
        // Existing ads are torn down before the forced reload.
        if (adsAdapter != null) {
            adsAdapter.destroyAds();
        }
        // false forces a refresh even when Prefs already marks the feed or category as refreshed.
        loadEntries(false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Posts the same DispatchRunnable code 4 that the refresh observers post when work
        // finishes, 250 ms later on an animation frame.
        if (swipeRefresh != null) swipeRefresh.postOnAnimationDelayed(new DispatchRunnable(4, this), 250);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Prefs.registerPrefsListener(requireContext(), prefsListener);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the layout manager's scroll state under a key read back in onViewStateRestored;
        // nothing is saved when no view or layout manager exists.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            outState.putParcelable("parcelable.recycler.layout", recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after onViewCreated has bound the adapter, so the restored scroll state
        // applies to the bound list.
        if (savedInstanceState != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
            recyclerView.getLayoutManager().onRestoreInstanceState(listState);
        }
    }

    @Override
    public final void onEntryClick(int holderPos) {
        EntryRecord entry = getEntryAt(holderPos);
        // getEntryAt returns null on any failure, so such a tap is ignored.
        if (entry == null) {
            return;
        }
        // Copies the list's own context (position, category and feed) plus the tapped entry into
        // one bundle; openEntry and the detail activity read these keys.
        Bundle args = new Bundle();
        args.putInt("position", requireArguments().getInt("position"));
        args.putBoolean("is_category", requireArguments().getBoolean("is_category"));
        args.putInt("cat_id", requireArguments().getInt("cat_id"));
        args.putString("cat_title", requireArguments().getString("cat_title", ""));
        args.putInt("feed_id", requireArguments().getInt("feed_id"));
        args.putString("feed_title", requireArguments().getString("feed_title", ""));
        args.putInt("entry_id", entry.id);
        args.putString("post_id", entry.postId);
        args.putString("title", entry.title);
        args.putString("thumb_url", entry.thumbUrl);
        args.putString("b_url", entry.url);
        // isOpenInBrowser is stored as an int, and only 1 becomes true.
        args.putBoolean("is_open_in_browser", entry.isOpenInBrowser == 1);

        // Kept in a field because on the interstitial path openEntry is not called here.
        pendingArgs = args;

        FragmentActivity activity = requireActivity();
        boolean interstitial = false;
        // Only a MainActivity host can report or show an interstitial; any other host opens the
        // entry directly.
        if (activity instanceof MainActivity) {
            interstitial = ((MainActivity) activity).isInterstitialReady();
        }

        if (interstitial) {
            FragmentActivity context = requireActivity();
            if (context instanceof MainActivity) {
                ((MainActivity) context).showInterstitial(context);
            }
        } else {
            openEntry(pendingArgs);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = requireArguments();

        final int position = args.getInt("position");
        final int feedId = args.getInt("feed_id", -1);
        final boolean isRefCat = args.getBoolean("is_refresh_category");

        // Three kinds of list follow: position 2 (isBookmarks), a single feed or a category
        // refresh, and all remaining category lists.
        boolean isBookmarks = Objects.equals(position, 2);
        boolean isFeedOrRefresh = feedId > 0 || isRefCat;

        boolean showAds;
        // Example: position 0, no feed_id (so -1) and is_refresh_category false takes this branch
        // and needs both remote switches; feed_id 5 needs only the first.
        if (!isBookmarks && !isFeedOrRefresh) {
            // Em listas de categoria, só mostra se o RemoteConfig permitir
            showAds = RemoteConfigLoader.shouldShowNativeEntryGrid(requireContext())
                    && RemoteConfig.getInstance().getBoolean("show_ads_entry_list_categories");
        } else {
            showAds = RemoteConfigLoader.shouldShowNativeEntryGrid(requireContext());
        }

        if (showAds) {
            final FragmentActivity context = requireActivity();
            // Any exception while building the ad manager falls back to binding the plain adapter,
            // so the list still appears without ads.
            try {
                String nativeAdId = RemoteConfig.getInstance().getString("admob_native_id_entry_grid");
                // The ad unit id comes from the per-screen remote key, then the general native id,
                // then a fixed string.
                if (TextUtils.isEmpty(nativeAdId)) nativeAdId = RemoteConfigLoader.getAdmobNativeId();
                if (TextUtils.isEmpty(nativeAdId)) nativeAdId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00";

                adsAdapter = new NativeAdManager(context, nativeAdId);

                // Each placement number is a remote long cast to int; zero or negative, including
                // an unset key, falls back to 3 for the first ad index, 10 entries between ads and
                // 3 ads in total.
                int firstPos = (int) RemoteConfig.getInstance().getLong("first_ad_index_entry_grid");
                adsAdapter.placement.firstAdIndex = (firstPos > 0) ? firstPos : 3;

                int interval = (int) RemoteConfig.getInstance().getLong("num_of_data_between_ads_entry_grid");
                adsAdapter.placement.dataBetweenAds = (interval > 0) ? interval : 10;

                int limit = (int) RemoteConfig.getInstance().getLong("ads_limit_entry_grid");
                adsAdapter.placement.adsLimit = (limit > 0) ? limit : 3;

                NativeAdRenderer renderer = new NativeAdRenderer();
                renderer.layoutId = "layout_type_large".equals(Prefs.getEntryLayoutType(requireContext())) ?
                        R.layout.native_ad_admob_card_large : R.layout.native_ad_admob_card_small;

                // The ad manager wraps the entry adapter, so the RecyclerView shows the wrapper
                // while the ViewModel still fills the inner adapter's differ.
                adsAdapter.adConfig = renderer;
                adsAdapter.setAdapter(adapter);

                bindAdapter(adsAdapter);
            } catch (Exception ignored) {
                bindAdapter(adapter);
            }
        } else {
            bindAdapter(adapter);
        }

        // init must run before entries is observed; the list goes to the inner adapter even when
        // the ad wrapper is bound.
        viewModel = new ViewModelProvider(this).get(EntryViewModel.class);
        viewModel.init(requireArguments());
        viewModel.entries.observe(getViewLifecycleOwner(), adapter.differ::submitList);

        // Both work tags are observed whatever the list kind; the id is appended, so cat_id 7
        // observes tag_cat_feeds_refresh_work7, and a missing id gives a tag ending in 0.
        int cid = requireArguments().getInt("cat_id");
        viewModel.getWorkInfo("tag_cat_feeds_refresh_work" + cid).observe(getViewLifecycleOwner(), new CategoryRefreshObserver(this, cid));
        int fid = requireArguments().getInt("feed_id");
        viewModel.getWorkInfo("tag_feed_refresh_work" + fid).observe(getViewLifecycleOwner(), new FeedRefreshObserver(this, fid));

        // The initial load refreshes only a feed or category not yet marked refreshed; the
        // observers set that mark when the work finishes.
        loadEntries(true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the request code openEntry uses when starting a detail activity.
        if (Objects.equals(requestCode, 101)) {
            final int position = requireArguments().getInt("position");
            final boolean isSingleLayout = RemoteConfigLoader.isSingleEntryDetailLayout();
            // These are the same conditions under which openEntry starts EntryDetailsActivity, so
            // the scroll position is restored only after returning from it.
            if (!isSingleLayout && !Objects.equals(position, 2)) {
                Bundle args = requireArguments();
                int feedId = args.getInt("feed_id", -1);
                final int catId = args.getInt("cat_id", -1);
                // A positive feed_id takes precedence over cat_id. After scrolling, the stored
                // position is reset to 0 so it applies once.
                if (feedId > 0) {
                    int pos = Prefs.getFeedListPosition(requireContext(), feedId);
                    try {
                        // The stored position is converted to an adapter position that accounts
                        // for the ads fetched so far; if conversion throws, the raw value is used.
                        if (adsAdapter != null) pos = adsAdapter.placement.toAdapterPosition(pos, adsAdapter.fetchedAdsCount());
                    } catch (Exception ex) {
                    }
                    if (recyclerView != null) recyclerView.scrollToPosition(pos);
                    Prefs.setFeedListPosition(requireContext(), feedId, 0);
                } else if (catId > 0) {
                    int pos = Prefs.getCategoryListPosition(requireContext(), catId);
                    try {
                        if (adsAdapter != null) pos = adsAdapter.placement.toAdapterPosition(pos, adsAdapter.fetchedAdsCount());
                    } catch (Exception ex) {
                    }
                    if (recyclerView != null) recyclerView.scrollToPosition(pos);
                    Prefs.setCategoryListPosition(requireContext(), catId, 0);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onEntryLongClick(int holderPos) {
        EntryInfo entry = getEntryAt(holderPos);
        if (entry == null) return;

        String deepLink = getString(R.string.scheme_my_app);
        // The share bundle is built from the entry and the link scheme string, and the dialog is
        // shown on the parent fragment manager.
        Bundle shareBundle = ActivityUtils.buildShareBundle(entry.postId, entry.title, entry.url, entry.thumbUrl, entry.url, deepLink);

        ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(shareBundle);
        shareDialog.show(getParentFragmentManager(), shareDialog.getTag());
    }

    /**
     * Returns the data item behind an adapter position, or null when conversion or lookup fails
     * for any reason.
     */
    public final EntryRecord getEntryAt(int position) {
        try {
            // Converte a posição do adapter com anúncios para a posição na lista de dados
            try {
                // Conversion runs only once ads have been fetched; with none fetched, adapter and
                // data positions are treated as equal. If conversion throws, the unconverted
                // position is used.
                if (adsAdapter != null && adsAdapter.fetchedAdsCount() != 0) {
                    position = adsAdapter.placement.toDataPosition(position, adsAdapter.fetchedAdsCount(),
                            adsAdapter.adapter.getItemCount());
                }
            } catch (Exception ignored) {
            }
            // Any exception from reading the item ends in the outer catch and becomes null.
            return adapter.differ.getItem(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the entry described by a bundle built in onEntryClick, either in a browser or in a
     * detail activity, then clears pendingArgs and logs the open.
     */
    public final void openEntry(Bundle args) {
        Intent intent = new Intent();
        int position = args.getInt("position");
        int entryId = args.getInt("entry_id");
        String title = args.getString("title");
        String url = args.getString("b_url");
        boolean isBrowser = args.getBoolean("is_open_in_browser");

        // The interstitial counts as loaded if one was pending and the remote check is on, or if
        // this fragment's own arguments say so; the pending flag is reset so it is used once.
        boolean showInterstitial = RemoteConfigLoader.isCheckInterstitialJustShown() && interstitialPending;
        boolean isInterstitialLoaded = showInterstitial || requireArguments().getBoolean("is_interstitial_loaded");
        interstitialPending = false;

        // Browser entries are marked read here on a background thread; the detail-activity path
        // does not mark anything read in this method.
        if (isBrowser) {
            boolean useWebview = RemoteConfigLoader.isUseCustomWebview();
            if (useWebview) {
                Bundle browserBundle = new Bundle();
                browserBundle.putInt("entry_id", entryId);
                browserBundle.putString("b_url", url);
                browserBundle.putBoolean("is_interstitial_loaded", isInterstitialLoaded);
                ActivityUtils.openInAppBrowser(requireActivity(), browserBundle);
            } else {
                ActivityUtils.openUrl(requireActivity(), url);
            }
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new MarkEntryReadTask(this, entryId));
            // shutdown lets the queued task finish and then ends the thread.
            executor.shutdown();
        } else {
            final boolean isSingleLayout = RemoteConfigLoader.isSingleEntryDetailLayout();
            // Position 2 or the single-layout remote setting opens EntryDetailActivity in single
            // mode; otherwise EntryDetailsActivity is used. Both receive the whole bundle under
            // i_bundle.
            if (isSingleLayout || Objects.equals(position, 2)) {
                intent.setClass(requireContext(), EntryDetailActivity.class);
                intent.putExtra("is_single_layout", true);
            } else {
                intent.setClass(requireContext(), EntryDetailsActivity.class);
            }
            intent.putExtra("i_bundle", args);
            intent.putExtra("is_interstitial_loaded", isInterstitialLoaded);
            startActivityForResult(intent, 101);
        }
        // Cleared on both paths once the entry has been opened.
        pendingArgs = null;
        AnalyticsLogger.logOpen(requireContext(), title, url, "p");
    }

    /**
     * With isInitial true, it refreshes only what Prefs marks as not yet refreshed; with false, as
     * from a swipe, it always refreshes. Position 2 is never refreshed.
     */
    public final void loadEntries(boolean isInitial) {
        if (viewModel != null) {
            Bundle args = requireArguments();
            int position = args.getInt("position");
            int feedId = args.getInt("feed_id", -1);
            int catId = args.getInt("cat_id", -1);
            boolean isCategory = args.getBoolean("is_category");
            boolean isRefCat = args.getBoolean("is_refresh_category");

            if (isInitial) {
                if (!Objects.equals(position, 2)) {
                    // feed_id defaults to -1, so only a positive id means a single feed; on the
                    // initial load a category is refreshed only when is_refresh_category is set.
                    if (feedId > 0) {
                        if (!Prefs.isFeedRefreshed(requireContext(), feedId)) viewModel.refreshFeed(feedId);
                    } else if (isRefCat) {
                        if (!Prefs.isCategoryRefreshed(requireContext(), catId))
                            viewModel.refreshCategory(catId, isCategory);
                    }
                }
            } else {
                // A manual refresh skips the is_refresh_category check: without a positive feed_id
                // it always refreshes the category, passing cat_id -1 if none was given.
                if (!Objects.equals(position, 2)) {
                    if (feedId > 0) viewModel.refreshFeed(feedId);
                    else viewModel.refreshCategory(catId, isCategory);
                }
            }
        }
    }

    /**
     * Requires recyclerView from onCreateView; onViewCreated calls it exactly once, with either
     * the ad wrapper or the plain adapter.
     */
    public final void bindAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }
}
