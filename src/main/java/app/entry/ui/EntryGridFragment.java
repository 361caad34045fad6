/*
 * Shows the entries of a feed, a category or the saved list in a staggered grid, with
 * pull-to-refresh and optional native ads mixed in. Tapping an entry opens it in a detail screen
 * or a browser. The view model supplies the entries, which are observed into the adapter's differ,
 * and also the status of refresh work. When ads are on, NativeAdManager wraps the entry adapter,
 * and its placement converts between grid positions and entry positions, so clicks, long presses
 * and scroll restore all translate through it. Position 2 in the arguments marks saved entries,
 * which refreshEntries skips and which get no swipe refresh.
 */
package app.entry.ui;

import android.content.Intent;
import android.os.Bundle;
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
import ads.AdConfig;
import ads.NativeAdManager;
import viewmodels.EntryViewModel;
import feed.entries.EntryListAdapter;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.view.AutoFitStagGridRecyclerView;
import model.EntryInfo;
import model.EntryRecord;
import config.RemoteConfig;
import app.ui.DeferredUiTask;
import app.dialogs.ShareDialogFragment;
import analytics.AnalyticsLogger;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EntryGridFragment extends Fragment
    implements SwipeRefreshLayout.OnRefreshListener, EntryListAdapter.EntryActionListener {

  /**
   * Arguments of the last tapped entry, held while an interstitial may be showing; openEntry
   * clears it.
   */
  public Bundle pendingArgs = null;
  public EntryViewModel viewModel;

  public SwipeRefreshLayout swipeRefresh;
  public AutoFitStagGridRecyclerView gridView;
  public EntryListAdapter adapter;

  public View emptyView;
  /**
   * openEntry reads this flag and then resets it when deciding whether an interstitial was just
   * shown.
   */
  public boolean interstitialShown;

  /**
   * Stays null unless initAdapter built it; position lookups check for it first.
   */
  public NativeAdManager adManager;

  /**
   * Registered in onResume and unregistered in onDestroyView.
   */
  public final PreferenceChangeListener prefsListener =
      new PreferenceChangeListener(1, this);

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 101 is the request code that openEntry uses when it starts the detail screen.
    if (Objects.equals(requestCode, 101)) {
      int position = requireArguments().getInt("position");
      // Single-layout detail screens and saved entries skip the scroll restore.
      if (RemoteConfigLoader.isSingleEntryDetailLayout()
          || Objects.equals(position, 2)) {
        // Nothing to restore
      } else {
        // scroll to last open position
        int feedId = requireArguments().getInt("feed_id", -1);
        int catId = requireArguments().getInt("cat_id", -1);

        // The stored position counts entries only. When an ad manager exists, the position is
        // mapped to an adapter position that accounts for inserted ads; if the mapping throws, the
        // raw entry position is used.
        if (feedId > 0) {
          int lastPos = Prefs.getFeedListPosition(requireContext(), feedId);

          try {
            if (adManager != null) {
              lastPos = adManager.placement.toAdapterPosition(
                  lastPos, adManager.fetchedAdsCount());
            }
          } catch (Exception e) { }

          if (gridView != null) {
            gridView.scrollToPosition(lastPos);
          }
          // The stored position is reset to 0 after use, so a later return does not jump to a
          // stale position.
          Prefs.setFeedListPosition(requireContext(), feedId, 0);
        } else if (catId > 0) {
          int lastPos = Prefs.getCategoryListPosition(requireContext(), catId);

          try {
            if (adManager != null) {
              lastPos = adManager.placement.toAdapterPosition(
                  lastPos, adManager.fetchedAdsCount());
            }
          } catch (Exception e) { }

          if (gridView != null) {
            gridView.scrollToPosition(lastPos);
          }
          Prefs.setCategoryListPosition(requireContext(), catId, 0);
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
        ActivityUtils.getThemeColorRes(requireActivity(), true);

    // The colour scheme follows the theme; the false variant of the lookup styles the spinner
    // background.
    swipeRefresh.setColorSchemeResources(swipeColors);
    swipeRefresh.setProgressBackgroundColorSchemeResource(
        ActivityUtils.getThemeColorRes(requireActivity(), false));
    swipeRefresh.setOnRefreshListener(this);

    adapter =
        new EntryListAdapter(requireActivity(),
            R.layout.list_item_entry_grid, this);

    int position =
        requireArguments().getInt("position");

    // Pull-to-refresh is turned off for saved entries, since they are never fetched.
    swipeRefresh.setEnabled(
        !Objects.equals(position, 2)
    );

    return root;
  }

  @Override
  public void onDestroyView() {
    if (adManager != null) {
      adManager.destroyAds();
    }
    Prefs.unregisterPrefsListener(requireContext(), prefsListener);
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (swipeRefresh != null) {
      // Schedules DeferredUiTask with code 4 for this fragment to run 250 ms later on the swipe
      // layout's animation timing.
      swipeRefresh.postOnAnimationDelayed(
          new DeferredUiTask(4, this),
          250L);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Prefs.registerPrefsListener(requireContext(), prefsListener);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Saves the grid's scroll state under the key that onViewStateRestored reads back.
    if (gridView != null && gridView.getLayoutManager() != null) {
      outState.putParcelable(
          "parcelable.recycler.layout",
          gridView.getLayoutManager().onSaveInstanceState()
      );
    }
  }

  @Override
  public void onEntryClick(int position) {
    // getEntryAt maps the position through the ad placement; a null result, for example from a bad
    // position, means the tap is ignored.
    EntryRecord entryRecord = getEntryAt(position);
    if (entryRecord == null) {
      return;
    }

    // The bundle copies the screen's feed and category context plus the entry fields that
    // openEntry and the detail screen read.
    Bundle args = new Bundle();
    args.putInt("position",
        requireArguments().getInt("position"));

    args.putBoolean("is_category",
        requireArguments().getBoolean("is_category"));
    args.putInt("cat_id",
        requireArguments().getInt("cat_id"));
    args.putString("cat_title",
        requireArguments().getString("cat_title", ""));

    args.putInt("feed_id",
        requireArguments().getInt("feed_id"));
    args.putString("feed_title",
        requireArguments().getString("feed_title", ""));

    args.putInt("entry_id", entryRecord.id);
    args.putString("post_id", entryRecord.postId);
    args.putString("title", entryRecord.title);
    args.putString("thumb_url", entryRecord.thumbUrl);
    args.putString("b_url", entryRecord.url);
    // The record stores this as an int, and 1 means open in a browser.
    args.putBoolean("is_open_in_browser",
            entryRecord.isOpenInBrowser == 1);

    pendingArgs = args;

    // When an interstitial is ready the entry is not opened here; pendingArgs keeps its arguments
    // for later.
    boolean interstitialReady =
        (requireActivity() instanceof MainActivity)
            && ((MainActivity) requireActivity()).isInterstitialReady();

    if (interstitialReady) {
      MainActivity mainActivity =
          (MainActivity) requireActivity();
      mainActivity.showInterstitial(mainActivity);
    } else {
      openEntry(pendingArgs);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view,
                            Bundle savedInstanceState) {

    int position =
        requireArguments().getInt("position");

    int feedId =
        requireArguments().getInt("feed_id", -1);

    boolean isRefreshCategory =
        requireArguments().getBoolean("is_refresh_category");

    // Feeds, saved entries and categories marked for refresh need only the general native-grid
    // switch; other categories also need show_ads_entry_list_categories.
    if (Objects.equals(position, 2)
        || feedId > 0
        || isRefreshCategory) {

      if (RemoteConfigLoader.shouldShowNativeEntryGrid(requireContext())) {
        initAdapter();
      } else {
        setAdapterWithEmptyView(adapter);
      }
    } else {
      // Categories show native ads only when enabled remotely
      if (RemoteConfigLoader.shouldShowNativeEntryGrid(requireContext())
          && RemoteConfig.getInstance()
          .getBoolean("show_ads_entry_list_categories")) {
        initAdapter();
      } else {
        setAdapterWithEmptyView(adapter);
      }
    }

    // Observe Results/Warnings
    viewModel = new ViewModelProvider(this).get(EntryViewModel.class);
    viewModel.init(requireArguments());
    // Entries flow from the view model into the entry adapter's differ, even when the grid shows
    // the ad manager that wraps that adapter.
    viewModel.entries.observe(getViewLifecycleOwner(), adapter.differ::submitList);

    int catId = requireArguments().getInt("cat_id");
    // Work tags are built by appending the id. For example, cat_id 7 observes
    // "tag_cat_feeds_refresh_work7", and a missing cat_id reads as 0.
    viewModel.getWorkInfo("tag_cat_feeds_refresh_work" + catId)
        .observe(getViewLifecycleOwner(), new GridCategoryRefreshObserver(EntryGridFragment.this, catId));

    int refFeedId = requireArguments().getInt("feed_id");
    viewModel.getWorkInfo("tag_feed_refresh_work" + refFeedId)
        .observe(getViewLifecycleOwner(), new RefreshObserver(EntryGridFragment.this,
                refFeedId, 1));

    // Called after the observers are attached, so their results from the initial fetch reach this
    // screen.
    refreshEntries(/* isInitial= */ true);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);

    // Restores the scroll state that onSaveInstanceState saved.
    if (savedInstanceState != null
        && gridView != null
        && gridView.getLayoutManager() != null) {
      Parcelable savedRecyclerLayoutState =
          savedInstanceState.getParcelable(
              "parcelable.recycler.layout");

      gridView.getLayoutManager()
          .onRestoreInstanceState(savedRecyclerLayoutState);
    }
  }

  @Override
  public void onEntryLongClick(int position) {
    // A long press opens a share dialog for the entry, using the app's scheme string; the entry
    // URL fills two of the share fields.
    EntryInfo entryInfo = getEntryAt(position);
    if (entryInfo == null) {
      return;
    }

    String postId = entryInfo.postId;
    String pTitle = entryInfo.title;
    String scheme = getString(R.string.scheme_my_app);

    Bundle shareBundle =
        ActivityUtils.buildShareBundle(postId,
            pTitle, entryInfo.url,
            entryInfo.thumbUrl, entryInfo.url, scheme);

    ShareDialogFragment sharingDialogFragment =
        ShareDialogFragment.newInstance(shareBundle);
    sharingDialogFragment.show(getParentFragmentManager(),
        sharingDialogFragment.getTag());
  }

  /**
   * Converts a grid position to an entry position only once ads have been fetched, since before
   * that the two positions match. Any exception during the lookup yields null.
   */
  public EntryRecord getEntryAt(int position) {
    EntryRecord entryRecord = null;
    try {
      if (adapter == null) {
        return null;
      }

      try {
        if (adManager != null && adManager.fetchedAdsCount() != 0) {
          position = adManager.placement.toDataPosition(position,
              adManager.fetchedAdsCount(),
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

    // An interstitial counts as loaded when the just-shown check is enabled and one was shown, or
    // when this screen's own arguments say one was loaded.
    if ((RemoteConfigLoader.isCheckInterstitialJustShown() && interstitialShown)
        || requireArguments().getBoolean(
            "is_interstitial_loaded")) {
      isInterstitialLoaded = true;
    } else {
      isInterstitialLoaded = false;
    }

    // Reset here so the flag applies to one opening only.
    interstitialShown = false;

    // Browser entries open in the in-app web view or in an external browser, and are then marked
    // read on a single-use background thread.
    if (isOpenInBrowser) {
      if (RemoteConfigLoader.isUseCustomWebview()) {
        Bundle extrasBundle = new Bundle();
        extrasBundle.putInt("entry_id", entryId);
        extrasBundle.putString("b_url", postUrl);
        extrasBundle.putBoolean(
            "is_interstitial_loaded",
            isInterstitialLoaded
        );

        ActivityUtils.openInAppBrowser(requireActivity(), extrasBundle);
      } else {
        ActivityUtils.openUrl(requireActivity(), postUrl);
      }

      ExecutorService executor = Executors.newSingleThreadExecutor();
      executor.execute(
          new MarkEntryReadTask(EntryGridFragment.this, entryId)
      );
      // shutdown lets the queued task finish and then releases the thread.
      executor.shutdown();
    } else {
      // Uses the same condition as the restore check in onActivityResult: these screens open the
      // single-entry detail, and the others open the paged one.
      if (RemoteConfigLoader.isSingleEntryDetailLayout()
          || Objects.equals(position, 2)) {
        intent.setClass(
            requireContext(),
            EntryDetailActivity.class);
        intent.putExtra("is_single_layout", true);
      } else {
        intent.setClass(
            requireContext(),
            EntryDetailsActivity.class);
      }

      intent.putExtra("i_bundle", args);
      intent.putExtra("is_interstitial_loaded",
          isInterstitialLoaded);

      // Request code 101 routes the return to onActivityResult, which restores the scroll
      // position.
      startActivityForResult(intent,
          101);
    }

    // pendingArgs is cleared whichever path ran.
    pendingArgs = null;
    AnalyticsLogger.logOpen(requireContext(), pTitle, postUrl, "e0");
  }

  public void setAdapterWithEmptyView(RecyclerView.Adapter adapter) {
    gridView.setItemAnimator(new DefaultItemAnimator());
    gridView.setAdapter(adapter);
    gridView.setEmptyView(emptyView);
  }

  /**
   * isInitial true is the first load from onViewCreated, which fetches only what was not fetched
   * before and touches a category only if it is flagged for refresh. False is a manual pull, which
   * always refetches the feed or, when there is no feed id, the category.
   */
  public void refreshEntries(boolean isInitial) {
    if (viewModel == null) {
      return;
    }

    final int position =
        requireArguments().getInt("position");

    final int feedId =
        requireArguments().getInt("feed_id", -1);

    final int catId =
        requireArguments().getInt("cat_id", -1);

    final boolean isCategory =
        requireArguments().getBoolean("is_category");

    final boolean isRefreshCategory =
        requireArguments().getBoolean("is_refresh_category");

    if (isInitial) {
      // SavedEntries needn't to be refreshed
      if (Objects.equals(position,
          2)) {
        return;
      }

      // Refresh a feed only if its entries were not fetched yet
      if (feedId > 0) {
        boolean areFeedEntriesFetched =
            Prefs.isFeedRefreshed(requireContext(), feedId);

        if (!areFeedEntriesFetched) {
          viewModel.refreshFeed(feedId);
        }
        // Refresh a category only when requested and not fetched yet
      } else if (isRefreshCategory) {
        boolean areCatEntriesFetched =
            Prefs.isCategoryRefreshed(requireContext(), catId);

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

  /**
   * Wraps the entry adapter in a NativeAdManager configured from remote settings, and replaces any
   * non-positive setting with a default: first ad at index 3, 10 entries between ads, at most 3
   * ads. For example, a first_ad_index_entry_grid of 0 becomes 3. Any exception falls back to
   * showing the plain entry adapter.
   */
  private void initAdapter() {
    FragmentActivity activity = requireActivity();
    EntryListAdapter entriesAdapter = adapter;
    try {
      String adUnitId =
          RemoteConfig.getInstance()
              .getString("admob_native_id_entry_grid");

      // The unit id falls back from the grid key to the app-wide id, then to a fixed string.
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
      adManager.placement.firstAdIndex = firstAdIndex;

      int numOfItemsBetweenAds =
          (int) RemoteConfig.getInstance()
              .getLong("num_of_data_between_ads_entry_grid");

      numOfItemsBetweenAds =
          numOfItemsBetweenAds > 0 ? numOfItemsBetweenAds : 10;
      adManager.placement.dataBetweenAds = numOfItemsBetweenAds;

      int numberOfNativeAds =
          (int) RemoteConfig.getInstance()
              .getLong("ads_limit_entry_grid");

      numberOfNativeAds =
          numberOfNativeAds > 0 ? numberOfNativeAds : 3;
      adManager.placement.adsLimit = numberOfNativeAds;

      AdConfig config = new NativeAdRenderer();
      config.layoutId =
          R.layout.native_ad_admob_card_small;

      adManager.adConfig = config;

      adManager.setAdapter(entriesAdapter);
      // The grid shows the ad manager, which wraps the entry adapter set on the line above.
      setAdapterWithEmptyView(adManager);
    } catch (Exception e) {
      setAdapterWithEmptyView(entriesAdapter);
    }
  }

  @Override
  public void onRefresh() {
    // Loaded ads are destroyed before a manual refresh so new ones can be fetched with the fresh
    // entries.
    if (adManager != null) {
      adManager.destroyAds();
    }
    refreshEntries(/* isInitial= */ false);
  }

}
