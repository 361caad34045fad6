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
public class EntryTabsFragment extends Fragment
    implements MenuCallbacks {

  public static final int DEFAULT_VALUE = 0;

  public ViewPager2 viewPager;
  public TabLayout tabLayout;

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

    boolean isLightTheme =
        Prefs.getAppTheme(g0())
            .equals("LIGHT");

    // Show toolbar shadow on light theme
    root.findViewById(R.id.tabShadow)
        .setVisibility(isLightTheme ? View.VISIBLE : View.GONE);

    TabPagerAdapter adapter =
        new TabPagerAdapter(this);

    Bundle arguments = f0();
    boolean isCategory =
        arguments.getBoolean("is_category");

    if (isCategory) {
      arguments.putBoolean("is_refresh_category", true);
    }

    String layoutType =
        Prefs.getEntryLayoutType(g0());

    if ("layout_type_large".equals(layoutType)
        || "layout_type_grid".equals(layoutType)) {
      EntryListFragment fragment =
          new EntryListFragment();
      fragment.k0(arguments);
      adapter.fragments.add(fragment);
    } else if ("layout_type_staggered_grid".equals(layoutType)) {
      EntryGridFragment fragment =
          new EntryGridFragment();
      fragment.k0(arguments);
      adapter.fragments.add(fragment);
    } else {
      DefaultEntryListFragment fragment =
          new DefaultEntryListFragment();
      fragment.k0(arguments);
      adapter.fragments.add(fragment);
    }

    List<String> tabTitles =
        new ArrayList<>();
    String title;

    if (Objects.equals(arguments.getInt("position"),
        2)) {
      title = B(R.string.title_bookmarks);
    } else {
      if (isCategory) {
        title = arguments.getString("cat_title", "");
      } else {
        title = arguments.getString("feed_title", "");
      }
    }

    if (!TextUtils.isEmpty(title)) {
      tabTitles.add(title);

      MainActivity mainActivity =
          (MainActivity) e0();

      if (mainActivity.actionBar != null) {
        if (!TextUtils.isEmpty(title)) {
          mainActivity.actionBar.s(title);
        }

        mainActivity.actionBar.r("");
      }

    }

    viewPager.setAdapter(adapter);

    if (!tabTitles.isEmpty()) {
      TabLayoutMediator tabMediator =
          new TabLayoutMediator(tabLayout, viewPager,
              new TabTitleProvider(tabTitles));

      tabMediator.a();
    }

    tabLayout.setVisibility(View.GONE);

    if (RemoteConfig.getInstance()
        .getBoolean("is_reduce_vp_drag_sensitivity")) {
      // Reduce drag sensitivity of ViewPager2
      try {
        @SuppressLint("PrivateApi")
        Field recyclerViewField =
            ViewPager2.class.getDeclaredField("j");

        recyclerViewField.setAccessible(true);
        RecyclerView recyclerView =
            (RecyclerView) recyclerViewField.get(viewPager);

        @SuppressLint("PrivateApi")
        Field touchSlopField =
            RecyclerView.class.getDeclaredField("V");

        touchSlopField.setAccessible(true);
        int touchSlop = (int) touchSlopField.get(recyclerView);

        touchSlop *= 4;
        touchSlopField.set(recyclerView, touchSlop);
      } catch (Exception ignored) {}
    }

    // Activate menu
    e0().y(this,
        D());
  }

  @Override
  public void onCreateMenu(@NonNull Menu menu,
                           @NonNull MenuInflater menuInflater) {
    // nothing for now
  }

  @Override
  public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.action_search) {
      Intent intent = new Intent();
      intent.setClass(g0(),
          EntrySearchActivity.class);

      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      intent.putExtra("i_bundle", f0());

      n0(intent);
      return true;
    }

    return false;
  }

  @Override
  public void onPrepareMenu(@NonNull Menu menu) {
    MenuItem item = menu.findItem(R.id.action_toggle_layout);
    if (item != null)
      item.setVisible(false);


  }

  @Override
  public void onMenuClosed(@NonNull Menu menu) {
    // nothing for now
  }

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
