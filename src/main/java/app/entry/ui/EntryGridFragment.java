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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.ActivityUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import com.app.brazilnoticias.R;
import nativeads.AdConfig;
import nativeads.NativeAdManager;
import viewmodel.EntryViewModel;
import feed.entries.EntryListAdapter;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.view.AutoFitStagGridRecyclerView;
import observers.ObserverAdapter;
import model.EntryInfo;
import model.EntryRecord;
import config.RemoteConfig;
import tasks.ScrollToTopTask;
import app.dialogs.ShareDialogFragment;
import analytics.AnalyticsLogger;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EntryGridFragment extends Fragment
    implements SwipeRefreshLayout.OnRefreshListener, EntryListAdapter.EntryClickListener {

  public static final int INITIAL_INDEX = 0;

  public Bundle pendingArgs = null;
  public EntryViewModel viewModel;

  public SwipeRefreshLayout swipeRefresh;
  public AutoFitStagGridRecyclerView gridView;
  public EntryListAdapter adapter;

  public View emptyView;
  public boolean interstitialShown;

  public NativeAdManager adManager;

  public final PreferenceChangeListener refreshObserver =
      new PreferenceChangeListener(1, this);

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (Objects.equals(requestCode, 101)) {
      int position = f0().getInt("position");
      if (RemoteConfigLoader.isSingleEntryDetailLayout()
          || Objects.equals(position, 2)) {
        // Nothing to restore
      } else {
        // scroll to last open position
        int feedId = f0().getInt("feed_id", -1);
        int catId = f0().getInt("cat_id", -1);

        if (feedId > 0) {
          int lastPos = Prefs.getFeedListPosition(g0(), feedId);

          try {
            if (adManager != null) {
              lastPos = adManager.calculator.toWrapperPosition(
                  lastPos, adManager.getFetchedAdCount());
            }
          } catch (Exception e) { }

          if (gridView != null) {
            gridView.f0(lastPos);
          }
          Prefs.setFeedListPosition(g0(), feedId, 0);
        } else if (catId > 0) {
          int lastPos = Prefs.getCategoryListPosition(g0(), catId);

          try {
            if (adManager != null) {
              lastPos = adManager.calculator.toWrapperPosition(
                  lastPos, adManager.getFetchedAdCount());
            }
          } catch (Exception e) { }

          if (gridView != null) {
            gridView.f0(lastPos);
          }
          Prefs.setCategoryListPosition(g0(), catId, 0);
        }
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_entry_stag_grid,
        container, false);

    swipeRefresh =
        root.findViewById(R.id.swipe_refresh_layout);
    gridView =
        root.findViewById(R.id.entry_stag_grid);
    emptyView =
        root.findViewById(R.id.empty_view);

    // Styling SwipeRefreshLayout
    int swipeColors =
        ActivityUtils.getThemeColorRes(e0(), true);

    swipeRefresh.setColorSchemeResources(swipeColors);
    swipeRefresh.setProgressBackgroundColorSchemeResource(
        ActivityUtils.getThemeColorRes(e0(), false));
    swipeRefresh.setOnRefreshListener(this);

    adapter =
        new EntryListAdapter(e0(),
            R.layout.list_item_entry_grid, this);

    int position =
        f0().getInt("position");

    swipeRefresh.setEnabled(
        !Objects.equals(position, 2)
    );

    return root;
  }

  @Override
  public void R() {
    if (adManager != null) {
      adManager.fetcher.destroyAllAds();
    }
    Prefs.unregisterPrefsListener(g0(), refreshObserver);
    super.R();
  }

  @Override
  public void V() {
    super.V();
    if (swipeRefresh != null) {
      swipeRefresh.postOnAnimationDelayed(
          new ScrollToTopTask(4, this),
          250L);
    }
  }

  @Override
  public void X() {
    super.X();
    Prefs.registerPrefsListener(g0(), refreshObserver);
  }

  @Override
  public void Y(@NonNull Bundle outState) {
    if (gridView != null && gridView.getLayoutManager() != null) {
      outState.putParcelable(
          "parcelable.recycler.layout",
          gridView.getLayoutManager().i0()
      );
    }
  }

  @Override
  public void onEntryClick(int position) {
    EntryRecord entryRecord = getEntryAt(position);
    if (entryRecord == null) {
      return;
    }

    Bundle args = new Bundle();
    args.putInt("position",
        f0().getInt("position"));

    args.putBoolean("is_category",
        f0().getBoolean("is_category"));
    args.putInt("cat_id",
        f0().getInt("cat_id"));
    args.putString("cat_title",
        f0().getString("cat_title", ""));

    args.putInt("feed_id",
        f0().getInt("feed_id"));
    args.putString("feed_title",
        f0().getString("feed_title", ""));

    args.putInt("entry_id", entryRecord.id);
    args.putString("post_id", entryRecord.postId);
    args.putString("title", entryRecord.title);
    args.putString("thumb_url", entryRecord.thumbUrl);
    args.putString("b_url", entryRecord.link);
    args.putBoolean("is_open_in_browser",
            entryRecord.openInBrowser == 1);

    pendingArgs = args;

    boolean isLocked =
        (e0() instanceof MainActivity)
            && ((MainActivity) e0()).isInterstitialReady();

    if (isLocked) {
      MainActivity mainActivity =
          (MainActivity) e0();
      mainActivity.showInterstitial(mainActivity);
    } else {
      openEntry(pendingArgs);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view,
                            Bundle savedInstanceState) {

    int position =
        f0().getInt("position");

    int feedId =
        f0().getInt("feed_id", -1);

    boolean isRefreshCategory =
        f0().getBoolean("is_refresh_category");

    if (Objects.equals(position, 2)
        || feedId > 0
        || isRefreshCategory) {

      if (RemoteConfigLoader.shouldShowNativeEntryGrid(g0())) {
        initAdapter();
      } else {
        setAdapterWithEmptyView(adapter);
      }
    } else {
      // Categories show native ads only when enabled remotely
      if (RemoteConfigLoader.shouldShowNativeEntryGrid(g0())
          && RemoteConfig.getInstance()
          .getBoolean("show_ads_entry_list_categories")) {
        initAdapter();
      } else {
        setAdapterWithEmptyView(adapter);
      }
    }

    // Observe Results/Warnings
    viewModel = new ViewModelProvider(this).get(EntryViewModel.class);
    viewModel.init(f0());
    viewModel.refreshStatus.d(D(), new ObserverAdapter(3, this));

    int catId = f0().getInt("cat_id");
    viewModel.getWorkInfo("tag_cat_feeds_refresh_work" + catId)
        .d(D(), new ListObserver(EntryGridFragment.this, catId));

    int refFeedId = f0().getInt("feed_id");
    viewModel.getWorkInfo("tag_feed_refresh_work" + refFeedId)
        .d(D(), new RefreshObserver(EntryGridFragment.this,
                refFeedId, 1));

    refreshEntries(/* isInitial= */ true);
  }

  @Override
  public void c0(Bundle savedInstanceState) {
    super.c0(savedInstanceState);

    if (savedInstanceState != null
        && gridView != null
        && gridView.getLayoutManager() != null) {
      Parcelable savedRecyclerLayoutState =
          savedInstanceState.getParcelable(
              "parcelable.recycler.layout");

      gridView.getLayoutManager()
          .h0(savedRecyclerLayoutState);
    }
  }

  @Override
  public void onEntryLongClick(int position) {
    EntryInfo entryInfo = getEntryAt(position);
    if (entryInfo == null) {
      return;
    }

    String pUrl = entryInfo.postId;
    String pTitle = entryInfo.title;
    String sUrl = B(R.string.scheme_my_app);

    Bundle postBody =
        ActivityUtils.buildShareBundle(pUrl,
            pTitle, entryInfo.link,
            entryInfo.thumbUrl, entryInfo.link, sUrl);

    ShareDialogFragment sharingDialogFragment =
        ShareDialogFragment.newInstance(postBody);
    sharingDialogFragment.s0(v(),
        sharingDialogFragment.x);
  }

  public EntryRecord getEntryAt(int position) {
    EntryRecord entryRecord = null;
    try {
      if (adapter == null) {
        return null;
      }

      try {
        if (adManager != null && adManager.fetcher.getAdCount() != 0) {
          position = adManager.calculator.toSourcePosition(position,
              adManager.getFetchedAdCount(),
              adManager.adapter.getItemCount());
        }
      } catch (Exception e) { }

      entryRecord = adapter.differ.getItem(position);
    } catch (Exception e) { }

    return entryRecord;
  }

  public void openEntry(Bundle args) {
    Intent intent = new Intent();

    int position = args.getInt("position");
    int entryId = args.getInt("entry_id");
    String pTitle = args.getString("title");
    String postUrl = args.getString("b_url");
    boolean isOpenInBrowser =
        args.getBoolean("is_open_in_browser");

    boolean isInterstitialLoaded;

    if ((RemoteConfigLoader.isCheckInterstitialJustShown() && interstitialShown)
        || f0().getBoolean(
            "is_interstitial_loaded")) {
      isInterstitialLoaded = true;
    } else {
      isInterstitialLoaded = false;
    }

    interstitialShown = false;

    if (isOpenInBrowser) {
      if (RemoteConfigLoader.isUseCustomWebview()) {
        Bundle extrasBundle = new Bundle();
        extrasBundle.putInt("entry_id", entryId);
        extrasBundle.putString("b_url", postUrl);
        extrasBundle.putBoolean(
            "is_interstitial_loaded",
            isInterstitialLoaded
        );

        ActivityUtils.openInAppBrowser(e0(), extrasBundle);
      } else {
        ActivityUtils.openUrl(e0(), postUrl);
      }

      Executor executor = Executors.newSingleThreadExecutor();
      ExecutorService service = Executors.newFixedThreadPool(3);
      Handler mainThread = new Handler(Looper.getMainLooper());
      executor.execute(
          new SaveItemTask(EntryGridFragment.this, entryId)
      );
    } else {
      if (RemoteConfigLoader.isSingleEntryDetailLayout()
          || Objects.equals(position, 2)) {
        intent.setClass(
            g0(),
            EntryDetailActivity.class);
        intent.putExtra("is_single_layout", true);
      } else {
        intent.setClass(
            g0(),
            EntryDetailsActivity.class);
      }

      intent.putExtra("i_bundle", args);
      intent.putExtra("is_interstitial_loaded",
          isInterstitialLoaded);

      startActivityForResult(intent,
          101);
    }

    pendingArgs = null;
    AnalyticsLogger.logOpen(g0(), pTitle, postUrl, "e0");
  }

  public void setAdapterWithEmptyView(RecyclerView.Adapter adapter) {
    gridView.setItemAnimator(new DefaultItemAnimator());
    gridView.setAdapter(adapter);
    gridView.setEmptyView(emptyView);
  }

  public void refreshEntries(boolean isInitial) {
    if (viewModel == null) {
      return;
    }

    final int position =
        f0().getInt("position");

    final int feedId =
        f0().getInt("feed_id", -1);

    final int catId =
        f0().getInt("cat_id", -1);

    final boolean isCategory =
        f0().getBoolean("is_category");

    final boolean isRefreshCategory =
        f0().getBoolean("is_refresh_category");

    if (isInitial) {
      // SavedEntries needn't to be refreshed
      if (Objects.equals(position,
          2)) {
        return;
      }

      // Refresh a feed only if its entries were not fetched yet
      if (feedId > 0) {
        boolean areFeedEntriesFetched =
            Prefs.isFeedRefreshed(g0(), feedId);

        if (!areFeedEntriesFetched) {
          viewModel.refreshFeed(feedId);
        }
        // Refresh a category only when requested and not fetched yet
      } else if (isRefreshCategory) {
        boolean areCatEntriesFetched =
            Prefs.isCategoryRefreshed(g0(), catId);

        if (!areCatEntriesFetched) {
          viewModel.refreshCategory(catId, isCategory);
        }
      }

    } else { // On pull to refresh (manual)
      // SavedEntries needn't to be refreshed
      if (Objects.equals(position,
          2)) {
        return;
      }

      if (feedId > 0) {
        viewModel.refreshFeed(feedId);
      } else {
        viewModel.refreshCategory(catId, isCategory);
      }
    }
  }

  private void initAdapter() {
    FragmentActivity activity = e0();
    EntryListAdapter nativeAdsAdapter = adapter;
    try {
      String adUnitId =
          RemoteConfig.getInstance()
              .getString("admob_native_id_entry_grid");

      if (TextUtils.isEmpty(adUnitId)) {
        adUnitId = RemoteConfigLoader.getAdmobNativeId();
      }

      if (TextUtils.isEmpty(adUnitId)) {
        adUnitId = "ca-app-pub-00xxxxx00xxxxx00/00xx00xx00";
      }

      adManager = new NativeAdManager(activity, adUnitId);

      int firstAdIndex =
          (int) RemoteConfig.getInstance()
              .getLong("first_ad_index_entry_grid");

      firstAdIndex =
          firstAdIndex > 0 ? firstAdIndex : 3;
      adManager.calculator.firstAdIndex = firstAdIndex;

      int numOfItemsBetweenAds =
          (int) RemoteConfig.getInstance()
              .getLong("num_of_data_between_ads_entry_grid");

      numOfItemsBetweenAds =
          numOfItemsBetweenAds > 0 ? numOfItemsBetweenAds : 10;
      adManager.calculator.adInterval = numOfItemsBetweenAds;

      int numberOfNativeAds =
          (int) RemoteConfig.getInstance()
              .getLong("ads_limit_entry_grid");

      numberOfNativeAds =
          numberOfNativeAds > 0 ? numberOfNativeAds : 3;
      adManager.calculator.adLimit = numberOfNativeAds;

      AdConfig config = new AdRenderer();
      config.layoutId =
          R.layout.native_ad_admob_card_small;

      adManager.adConfig = config;

      adManager.setAdapter(nativeAdsAdapter);
      setAdapterWithEmptyView(adManager);
    } catch (Exception e) {
      setAdapterWithEmptyView(nativeAdsAdapter);
    }
  }

  @Override
  public void onRefresh() {
    if (adManager != null) {
      adManager.fetcher.destroyAllAds();
    }
    refreshEntries(/* isInitial= */ false);
  }

}
