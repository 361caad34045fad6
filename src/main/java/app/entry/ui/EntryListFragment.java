package app.entry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import analytics.AnalyticsLogger;
import app.ads.ActivityUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import app.ui.listeners.MainPrefChangeListener;
import callbacks.TaskCallback;
import config.RemoteConfig;
import app.dialogs.ShareDialogFragment;
import feed.entries.EntryListAdapter;
import model.EntryInfo;
import model.EntryRecord;
import nativeads.NativeAdManager;
import swipe.SwipeRefreshTask;
import viewmodel.EntryViewModel;

public class EntryListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        EntryListAdapter.EntryClickListener {

    public static final int NO_ENTRY_ID = 0;

    public EntryViewModel viewModel;
    public SwipeRefreshLayout swipeRefresh;
    public AutoFitGridRecyclerView recyclerView;
    public View emptyView;

    public EntryListAdapter adapter;
    public NativeAdManager adsAdapter;

    public Bundle pendingArgs = null;
    public boolean interstitialPending;

    public final MainPrefChangeListener prefsListener = new MainPrefChangeListener(1, this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int layoutId, itemLayoutId;
        String theme = Prefs.getEntryLayoutType(g0());
        if ("layout_type_large".equals(theme)) {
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

        swipeRefresh.setColorSchemeResources(ActivityUtils.getThemeColorRes(e0(), true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(ActivityUtils.getThemeColorRes(e0(), false));
        swipeRefresh.setOnRefreshListener(this);

        // Inicializando o adapter padrão
        adapter = new EntryListAdapter(e0(), itemLayoutId, this);

        Bundle args = f0();
        int position = args.getInt("position");
        swipeRefresh.setEnabled(!Objects.equals(position, 2));
        return rootView;
    }

    @Override
    public final void R() {
        if (adsAdapter != null) {
            adsAdapter.adCache.clear();
        }
        Prefs.unregisterPrefsListener(g0(), prefsListener);
        E = true;
    }

    @Override
    public final void onRefresh() {
        if (adsAdapter != null) {
            adsAdapter.adCache.clear();
        }
        loadEntries(false);
    }

    @Override
    public final void V() {
        E = true;
        if (swipeRefresh != null) swipeRefresh.postOnAnimationDelayed(new SwipeRefreshTask(4, this), 250);
    }

    @Override
    public final void X() {
        E = true;
        Prefs.registerPrefsListener(g0(), prefsListener);
    }

    @Override
    public final void Y(Bundle outState) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            outState.putParcelable("parcelable.recycler.layout", recyclerView.getLayoutManager().i0());
        }
    }

    @Override
    public final void c0(Bundle savedInstanceState) {
        E = true;
        if (savedInstanceState != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
            recyclerView.getLayoutManager().h0(listState);
        }
    }

    @Override
    public final void onEntryClick(int holderPos) {
        EntryRecord entry = getEntryAt(holderPos);
        if (entry == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("position", f0().getInt("position"));
        args.putBoolean("is_category", f0().getBoolean("is_category"));
        args.putInt("cat_id", f0().getInt("cat_id"));
        args.putString("cat_title", f0().getString("cat_title", ""));
        args.putInt("feed_id", f0().getInt("feed_id"));
        args.putString("feed_title", f0().getString("feed_title", ""));
        args.putInt("entry_id", entry.id);
        args.putString("post_id", entry.postId);
        args.putString("title", entry.title);
        args.putString("thumb_url", entry.thumbUrl);
        args.putString("b_url", entry.url);
        args.putBoolean("is_open_in_browser", entry.openInBrowser == 1);

        pendingArgs = args;

        FragmentActivity activity = e0();
        boolean interstitial = false;
        if (activity instanceof MainActivity) {
            interstitial = ((MainActivity) activity).isInterstitialReady();
        }

        if (interstitial) {
            FragmentActivity context = e0();
            if (context instanceof MainActivity) {
                ((MainActivity) context).showInterstitial(context);
            }
        } else {
            openEntry(pendingArgs);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = f0();

        final int position = args.getInt("position");
        final int feedId = args.getInt("feed_id", -1);
        final boolean isRefCat = args.getBoolean("is_refresh_category");

        boolean isDepositos = Objects.equals(position, 2);
        boolean isExplorer = feedId > 0 || isRefCat;

        boolean showAds;
        if (!isDepositos && !isExplorer) {
            // Em listas de categoria, só mostra se o RemoteConfig permitir
            showAds = RemoteConfigLoader.shouldShowNativeEntryGrid(g0())
                    && RemoteConfig.getInstance().getBoolean("show_ads_entry_list_categories");
        } else {
            showAds = RemoteConfigLoader.shouldShowNativeEntryGrid(g0());
        }

        if (showAds) {
            final FragmentActivity context = e0();
            try {
                String nativeAdId = RemoteConfig.getInstance().getString("admob_native_id_entry_grid");
                if (TextUtils.isEmpty(nativeAdId)) nativeAdId = RemoteConfigLoader.getAdmobNativeId();
                if (TextUtils.isEmpty(nativeAdId)) nativeAdId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00";

                adsAdapter = new NativeAdManager(context, nativeAdId);

                int firstPos = (int) RemoteConfig.getInstance().getLong("first_ad_index_entry_grid");
                adsAdapter.positioning.firstAdIndex = (firstPos > 0) ? firstPos : 3;

                int interval = (int) RemoteConfig.getInstance().getLong("num_of_data_between_ads_entry_grid");
                adsAdapter.positioning.interval = (interval > 0) ? interval : 10;

                int limit = (int) RemoteConfig.getInstance().getLong("ads_limit_entry_grid");
                adsAdapter.positioning.maxAds = (limit > 0) ? limit : 3;

                NativeAdRenderer renderer = new NativeAdRenderer();
                renderer.layoutRes = "layout_type_large".equals(Prefs.getEntryLayoutType(g0())) ?
                        R.layout.native_ad_admob_card_large : R.layout.native_ad_admob_card_small;

                adsAdapter.adRenderer = renderer;
                adsAdapter.setSourceAdapter(adapter);

                bindAdapter(adsAdapter);
            } catch (Exception ignored) {
                bindAdapter(adapter);
            }
        } else {
            bindAdapter(adapter);
        }

        viewModel = new ViewModelProvider(this).get(EntryViewModel.class);
        viewModel.init(f0());
        viewModel.entries.observe(D(), new TaskCallback(1, this));

        int cid = f0().getInt("cat_id");
        viewModel.getWorkInfos("tag_cat_feeds_refresh_work" + cid).observe(D(), new CategoryRefreshObserver(this, cid));
        int fid = f0().getInt("feed_id");
        viewModel.getWorkInfos("tag_feed_refresh_work" + fid).observe(D(), new FeedRefreshObserver(this, fid));

        loadEntries(true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Objects.equals(requestCode, 101)) {
            final int position = f0().getInt("position");
            final boolean isSingleLayout = RemoteConfigLoader.isSingleEntryDetailLayout();
            if (!isSingleLayout && !Objects.equals(position, 2)) {
                Bundle args = f0();
                int feedId = args.getInt("feed_id", -1);
                final int catId = args.getInt("cat_id", -1);
                if (feedId > 0) {
                    int pos = Prefs.getFeedListPosition(g0(), feedId);
                    try {
                        if (adsAdapter != null) pos = adsAdapter.positioning.toAdapterPosition(pos, adsAdapter.getLoadedAds());
                    } catch (Exception ex) {
                    }
                    if (recyclerView != null) recyclerView.f0(pos);
                    Prefs.setFeedListPosition(g0(), feedId, 0);
                } else if (catId > 0) {
                    int pos = Prefs.getCategoryListPosition(g0(), catId);
                    try {
                        if (adsAdapter != null) pos = adsAdapter.positioning.toAdapterPosition(pos, adsAdapter.getLoadedAds());
                    } catch (Exception ex) {
                    }
                    if (recyclerView != null) recyclerView.f0(pos);
                    Prefs.setCategoryListPosition(g0(), catId, 0);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onEntryMoreClick(int holderPos) {
        EntryInfo entry = getEntryAt(holderPos);
        if (entry == null) return;

        String deepLink = B(R.string.scheme_my_app);
        Bundle link = ActivityUtils.buildShareBundle(entry.postId, entry.title, entry.url, entry.thumbUrl, entry.url, deepLink);

        ShareDialogFragment f2 = ShareDialogFragment.newInstance(link);
        f2.s0(v(), f2.x);
    }

    public final EntryRecord getEntryAt(int position) {
        try {
            // Converte a posição do adapter com anúncios para a posição na lista de dados
            try {
                if (adsAdapter != null && adsAdapter.adCache.size() != 0) {
                    position = adsAdapter.positioning.toDataPosition(position, adsAdapter.getLoadedAds(),
                            adsAdapter.sourceAdapter.getItemCount());
                }
            } catch (Exception ignored) {
            }
            return adapter.differ.getItem(position);
        } catch (Exception e) {
            return null;
        }
    }

    public final void openEntry(Bundle args) {
        Intent intent = new Intent();
        int position = args.getInt("position");
        int entryId = args.getInt("entry_id");
        String title = args.getString("title");
        String url = args.getString("b_url");
        boolean isBrowser = args.getBoolean("is_open_in_browser");

        boolean showInterstitial = RemoteConfigLoader.isCheckInterstitialJustShown() && interstitialPending;
        boolean isInterstitialLoaded = showInterstitial || f0().getBoolean("is_interstitial_loaded");
        interstitialPending = false;

        if (isBrowser) {
            boolean useWebview = RemoteConfigLoader.isUseCustomWebview();
            if (useWebview) {
                Bundle args2 = new Bundle();
                args2.putInt("entry_id", entryId);
                args2.putString("b_url", url);
                args2.putBoolean("is_interstitial_loaded", isInterstitialLoaded);
                ActivityUtils.openInAppBrowser(e0(), args2);
            } else {
                ActivityUtils.openUrl(e0(), url);
            }
            Executor executor = Executors.newSingleThreadExecutor();
            Executors.newFixedThreadPool(3);
            final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            executor.execute(new MarkEntryReadTask(this, entryId));
        } else {
            final boolean isSingleLayout = RemoteConfigLoader.isSingleEntryDetailLayout();
            if (isSingleLayout || Objects.equals(position, 2)) {
                intent.setClass(g0(), EntryDetailActivity.class);
                intent.putExtra("is_single_layout", true);
            } else {
                intent.setClass(g0(), EntryDetailsActivity.class);
            }
            intent.putExtra("i_bundle", args);
            intent.putExtra("is_interstitial_loaded", isInterstitialLoaded);
            startActivityForResult(intent, 101);
        }
        pendingArgs = null;
        AnalyticsLogger.logOpen(g0(), title, url, "p");
    }

    public final void loadEntries(boolean isInitial) {
        if (viewModel != null) {
            Bundle args = f0();
            int position = args.getInt("position");
            int feedId = args.getInt("feed_id", -1);
            int catId = args.getInt("cat_id", -1);
            boolean isCategory = args.getBoolean("is_category");
            boolean isRefCat = args.getBoolean("is_refresh_category");

            if (isInitial) {
                if (!Objects.equals(position, 2)) {
                    if (feedId > 0) {
                        if (!Prefs.isFeedRefreshed(g0(), feedId)) viewModel.refreshFeed(feedId);
                    } else if (isRefCat) {
                        if (!Prefs.isCategoryRefreshed(g0(), catId))
                            viewModel.refreshCategory(catId, isCategory);
                    }
                }
            } else {
                if (!Objects.equals(position, 2)) {
                    if (feedId > 0) viewModel.refreshFeed(feedId);
                    else viewModel.refreshCategory(catId, isCategory);
                }
            }
        }
    }

    public final void bindAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }
}
