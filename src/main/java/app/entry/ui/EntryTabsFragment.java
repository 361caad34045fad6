/*
 * Hosts one entry list in a ViewPager2 whose single page is chosen by the stored layout type, with
 * the tab strip hidden. It sets the action bar title from the bookmarks string or the category or
 * feed title, handles a search menu item, and can raise the pager's drag threshold through
 * reflection. Preference changes reach it through prefsListener, which is registered in
 * onViewCreated and unregistered in onDestroyView; reloadEntries rebuilds the screen through
 * MainActivity.
 */
package app.entry.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.Prefs;
import app.ui.listeners.ScreenPrefsListener;
import com.app.brazilnoticias.R;
import menu.MenuCallbacks;
import tabs.TabTitleProvider;
import config.RemoteConfig;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.feed.EntrySearchActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Display toolbar, and viewPager with
 * respective fragments
 */
public class EntryTabsFragment extends FeedListFragment
    implements MenuCallbacks {

  public ViewPager2 viewPager;
  public TabLayout tabLayout;
  public final ScreenPrefsListener prefsListener =
      new ScreenPrefsListener(2, this);

  @SuppressLint("NonConstantResourceId")
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {

    View root = inflater.inflate(
        R.layout.fragment_tab_viewpager,
        container, false);

    viewPager = root.findViewById(R.id.viewPager2);
    tabLayout = root.findViewById(R.id.tabs);

    return root;
  }

  @Override
  public void onViewCreated(@NonNull View root,
                            Bundle savedInstanceState) {

    // Only the value "LIGHT" shows the shadow; any other theme hides it.
    boolean isLightTheme =
        Prefs.getAppTheme(requireContext())
            .equals("LIGHT");

    // Show toolbar shadow on light theme
    root.findViewById(R.id.tabShadow)
        .setVisibility(isLightTheme ? View.VISIBLE : View.GONE);

    TabPagerAdapter adapter =
        new TabPagerAdapter(this);

    Bundle arguments = requireArguments();
    boolean isCategory =
        arguments.getBoolean("is_category");

    // This changes the fragment's own arguments, and the same bundle is handed to the child list,
    // so the child sees the refresh flag.
    if (isCategory) {
      arguments.putBoolean("is_refresh_category", true);
    }

    String layoutType =
        Prefs.getEntryLayoutType(requireContext());

    // Large and grid layouts share EntryListFragment, the staggered grid uses EntryGridFragment,
    // and any other value, including an unknown one, gets the compact list.
    if ("layout_type_large".equals(layoutType)
        || "layout_type_grid".equals(layoutType)) {
      EntryListFragment fragment =
          new EntryListFragment();
      fragment.setArguments(arguments);
      adapter.fragments.add(fragment);
    } else if ("layout_type_staggered_grid".equals(layoutType)) {
      EntryGridFragment fragment =
          new EntryGridFragment();
      fragment.setArguments(arguments);
      adapter.fragments.add(fragment);
    } else {
      CompactEntryListFragment fragment =
          new CompactEntryListFragment();
      fragment.setArguments(arguments);
      adapter.fragments.add(fragment);
    }

    List<String> tabTitles =
        new ArrayList<>();
    String title;

    // Position 2 marks saved entries, which are titled with the bookmarks string.
    if (Objects.equals(arguments.getInt("position"),
        2)) {
      title = getString(R.string.title_bookmarks);
    } else {
      if (isCategory) {
        title = arguments.getString("cat_title", "");
      } else {
        title = arguments.getString("feed_title", "");
      }
    }

    // An empty title leaves the action bar title as it was and adds no tab title, so no mediator
    // is attached below.
    if (!TextUtils.isEmpty(title)) {
      tabTitles.add(title);

      // The cast requires MainActivity as the host; any other host throws ClassCastException.
      MainActivity mainActivity =
          (MainActivity) requireActivity();

      if (mainActivity.actionBar != null) {
        if (!TextUtils.isEmpty(title)) {
          mainActivity.actionBar.setTitle(title);
        }

        mainActivity.actionBar.setSubtitle("");
      }

    }

    viewPager.setAdapter(adapter);

    if (!tabTitles.isEmpty()) {
      TabLayoutMediator tabMediator =
          new TabLayoutMediator(tabLayout, viewPager,
              new TabTitleProvider(tabTitles));

      tabMediator.attach();
    }

    // The tabs are hidden even when a title exists, since there is only one page.
    tabLayout.setVisibility(View.GONE);

    // Reflection reaches ViewPager2's inner RecyclerView and multiplies its touch slop by 4, so a
    // drag must travel four times as far before paging starts; for example, a slop of 16 px
    // becomes 64 px. If the private fields are missing, the exception is swallowed and the default
    // slop stays.
    if (RemoteConfig.getInstance()
        .getBoolean("is_reduce_vp_drag_sensitivity")) {
      // Reduce drag sensitivity of ViewPager2
      try {
        @SuppressLint("PrivateApi")
        Field recyclerViewField =
            ViewPager2.class.getDeclaredField("mRecyclerView");

        recyclerViewField.setAccessible(true);
        RecyclerView recyclerView =
            (RecyclerView) recyclerViewField.get(viewPager);

        @SuppressLint("PrivateApi")
        Field touchSlopField =
            RecyclerView.class.getDeclaredField("mTouchSlop");

        touchSlopField.setAccessible(true);
        int touchSlop = (int) touchSlopField.get(recyclerView);

        touchSlop *= 4;
        touchSlopField.set(recyclerView, touchSlop);
      } catch (Exception ignored) {}
    }

    // Activate menu
    setHasOptionsMenu(true);
    Prefs.registerPrefsListener(requireContext(), prefsListener);
  }

  @Override
  public void onDestroyView() {
    Prefs.unregisterPrefsListener(requireContext(), prefsListener);
    super.onDestroyView();
  }

  /**
   * Shows the list again in the stored layout: the main screen puts up its list anew.
   */
  public void reloadEntries() {
    ((MainActivity) requireActivity()).refresh();
  }

  @Override
  public void onCreateMenu(@NonNull Menu menu,
                           @NonNull MenuInflater menuInflater) {
    // nothing for now
  }

  @Override
  public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
    // Search opens with no animation and receives this screen's arguments as its bundle.
    if (menuItem.getItemId() == R.id.action_search) {
      Intent intent = new Intent();
      intent.setClass(requireContext(),
          EntrySearchActivity.class);

      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      intent.putExtra("i_bundle", requireArguments());

      startActivity(intent);
      return true;
    }

    return false;
  }

  @Override
  public void onPrepareMenu(@NonNull Menu menu) {
    // The layout toggle is hidden on this screen.
    MenuItem item = menu.findItem(R.id.action_toggle_layout);
    if (item != null)
      item.setVisible(false);


  }

  @Override
  public void onMenuClosed(@NonNull Menu menu) {
    // nothing for now
  }

  @Override
  public void onOptionsMenuClosed(@NonNull Menu menu) {
    onMenuClosed(menu);
  }

  /**
   * The superclass handles any item other than search; menu events reach the MenuCallbacks methods
   * only through these onOptions overrides.
   */
  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    return onMenuItemSelected(item) || super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(@NonNull Menu menu) {
    onPrepareMenu(menu);
  }

  /**
   * Serves fragments that were built ahead of time and stored in its list. createFragment returns
   * the stored instance rather than a new one, so each position maps to one fragment object.
   */
  public static final class TabPagerAdapter
      extends FragmentStateAdapter {
    public final ArrayList<Fragment> fragments =
        new ArrayList<>();

    public TabPagerAdapter(
        @NonNull Fragment fragment) {

      super(fragment);
    }

    @Override
    public int getItemCount() {
      return fragments.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
      return fragments.get(position);
    }
  }

}
