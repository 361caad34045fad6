/*
 * Runs the home screen. The drawer starts with three fixed items, then a background read adds one
 * item per category, enabled feed and YouTube module. Every item's arguments Bundle sits in
 * navigationArgs under its menu item id. showSection turns an id into a radio, YouTube list or
 * entry tabs fragment and saves it in Prefs. Interstitial ads come from the network Remote Config
 * names; they are held in fields here and reported to the lists through Prefs events, while
 * banners go into the top and bottom containers.
 */
package feed.reader.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.ironsource.mediationsdk.IronSource;

import java.util.List;
import java.util.concurrent.Executors;

import app.ads.ActivityUtils;
import app.ads.BannerAds;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import app.dialogs.ThemeDialogFragment;
import app.entry.ui.EntryTabsFragment;
import app.tasks.DispatchRunnable;
import app.ui.listeners.ActionClickListener;
import app.ui.listeners.MainPrefChangeListener;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.EmailSendListener;
import app.ui.listeners.PhoneDialListener;
import config.RemoteConfig;
import data.AppComponent;
import feed.reader.app.MyApplication;
import model.CategoryRecord;
import model.Feed;
import app.model.ModuleEntity;
import app.ui.fragments.RadioFragment;
import app.ui.mav.MavListFragment;

/**
 * The home screen: the navigation drawer (home, bookmarks, each category and each feed), the
 * chosen list, the toolbar menu (refresh, theme, settings, contact) and back twice to exit.
 */
public class MainActivity extends BaseActivity {
    /**
     * A drawer item id is its base plus the row id: category 5 gives 1005, module 5 gives 10005
     * and feed 5 gives 100005. The ids stay apart only while category ids are below 9000 and
     * module ids below 90000.
     */
    private static final int CATEGORY_ITEM_BASE = 1000;
    private static final int FEED_ITEM_BASE = 100000;
    private static final int MODULE_ITEM_BASE = 10000;

    public ActionBar actionBar;
    public boolean backPressedOnce;
    public boolean interstitialOpened;
    public InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /** The arguments of the list on screen, as the navigation item gives them. */
    public Bundle currentArgs;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Keyed by menu item id. The stored Bundles are the same ones callers keep filling after
     * addNavigationItem returns.
     */
    private final SparseArray<Bundle> navigationArgs = new SparseArray<>();

    /**
     * Kept in a field so the very instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new MainPrefChangeListener(0, this);

    @Override
    public final Class<?> getActivityClass() {
        return MainActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever theme it sets is in place
        // when the layout inflates.
        ActivityUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // A tap on the toolbar scrolls the list on screen to its top.
        toolbar.setOnClickListener(new ActionClickListener(0, this));

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // syncState draws the toolbar's drawer indicator to match the drawer's current state.
        toggle.syncState();

        navigationView = findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawers();
            showSection(item.getItemId());
            return true;
        });
        Menu menu = navigationView.getMenu();
        // Home refreshes every enabled feed (no category) on first open, watched under cat_id -1.
        Bundle homeArgs = addNavigationItem(menu, R.id.navigation_home, getString(R.string.title_home), 0);
        homeArgs.putInt("cat_id", -1);
        homeArgs.putBoolean("is_refresh_category", true);
        addNavigationItem(menu, R.id.navigation_bookmarks, getString(R.string.title_bookmarks), 2);
        addNavigationItem(menu, R.id.navigation_radio, getString(R.string.title_radio), 0).putBoolean("is_radio", true);
        // At this point only home, bookmarks and radio exist. A saved category, feed or module id
        // finds no args, so nothing is shown until loadNavigation adds the items and picks the id
        // up again.
        showSection(Prefs.getNavigationSelectedItem(this));
        loadNavigation();

        Prefs.registerPrefsListener(this, prefsListener);
        // Without a subscription, as Prefs reports it, an interstitial is loaded, and the banners
        // are shown unless ads are hidden for now.
        if (!Prefs.hasSubscription(this)) {
            loadInterstitial();
            if (!Prefs.isTemporaryHideAd(this)) {
                showBannerAds();
            }
        }
    }

    @Override
    public void onDestroy() {
        Prefs.unregisterPrefsListener(this, prefsListener);
        if (facebookInterstitial != null) {
            // Destroyed and cleared so the ad is released together with the activity.
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        super.onDestroy();
    }

    private Bundle addNavigationItem(Menu menu, int itemId, String title, int position) {
        // Checkable so that setCheckedItem can highlight the section on screen.
        menu.add(Menu.NONE, itemId, Menu.NONE, title).setCheckable(true);
        Bundle args = new Bundle();
        args.putInt("position", position);
        // The Bundle is stored before it is returned, so keys a caller puts afterwards, such as
        // cat_id on home, become part of the stored arguments.
        navigationArgs.put(itemId, args);
        return args;
    }

    /**
     * Adds a drawer item per category and per feed of the database, read off the main thread.
     */
    private void loadNavigation() {
        AppComponent appComponent = ((MyApplication) getApplication()).getAppComponent();
        Handler handler = new Handler(Looper.getMainLooper());
        // Database reads run on a worker thread; the menu is touched only in the block posted to
        // the main looper.
        Executors.newSingleThreadExecutor().execute(() -> {
            List<CategoryRecord> categories = appComponent.getCategories();
            List<Feed> feeds = appComponent.database.feedDao().getEnabledFeeds();
            List<ModuleEntity> modules = appComponent.database.youtubeKindDao().getYoutubeModules();
            handler.post(() -> {
                // The read can finish after the activity is gone, and its views are left alone
                // then.
                if (isDestroyed()) {
                    return;
                }
                Menu menu = navigationView.getMenu();
                for (CategoryRecord category : categories) {
                    // Every loaded item gets position 1. Items are appended after the fixed ones:
                    // categories first, then feeds, then modules.
                    Bundle args = addNavigationItem(menu, CATEGORY_ITEM_BASE + category.id, category.title, 1);
                    args.putBoolean("is_category", true);
                    args.putInt("cat_id", category.id);
                    args.putString("cat_title", category.title);
                }
                for (Feed feed : feeds) {
                    Bundle args = addNavigationItem(menu, FEED_ITEM_BASE + feed.id, feed.title, 1);
                    args.putInt("feed_id", feed.id);
                    args.putString("feed_title", feed.title);
                }
                // One YouTube list (MavListFragment) per module of the catalogue.
                for (ModuleEntity module : modules) {
                    Bundle args = addNavigationItem(menu, MODULE_ITEM_BASE + module.id, module.title, 1);
                    // kind_id is what sends these Bundles to showSection's YouTube branch.
                    args.putInt("kind_id", module.id);
                    args.putString("unique_id", module.uniqueId);
                    args.putInt("is_channel", module.isChannel);
                }
                // A category or feed chosen before is shown once its item exists; home when it is
                // gone.
                if (currentArgs == null) {
                    // currentArgs is still null only when the saved id was not found at startup
                    // and no item has been chosen since. A saved id whose row is gone falls back
                    // to home.
                    int selected = Prefs.getNavigationSelectedItem(this);
                    showSection(navigationArgs.get(selected) != null ? selected : R.id.navigation_home);
                }
            });
        });
    }

    /**
     * Shows the list of a navigation item and remembers it as the selected one; an unknown item
     * (a category or feed not read yet) waits for loadNavigation.
     */
    public final void showSection(int itemId) {
        Bundle args = navigationArgs.get(itemId);
        // An unknown id changes nothing, not even the saved selection.
        if (args == null) {
            return;
        }
        // Saved first, so refresh and the next launch return to this item.
        Prefs.setNavigationSelectedItem(this, itemId);
        navigationView.setCheckedItem(itemId);
        currentArgs = args;
        if (args.getBoolean("is_radio")) {
            // The radio and YouTube branches return before the title step, so the toolbar keeps
            // the previous section's title.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new RadioFragment()).commit();
            return;
        }
        if (args.containsKey("kind_id")) {
            MavListFragment fragment = new MavListFragment();
            // The YouTube list gets the stored Bundle itself, while the entry tabs below get a
            // copy. The tabs fragment therefore can't alter what navigationArgs holds.
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            return;
        }
        EntryTabsFragment fragment = new EntryTabsFragment();
        fragment.setArguments(new Bundle(args));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commitAllowingStateLoss();
        MenuItem item = navigationView.getMenu().findItem(itemId);
        if (actionBar != null) {
            // Home shows the app name and any other item shows its own title. findItem can't
            // return null here, because every args entry came from addNavigationItem, which also
            // added the item.
            actionBar.setTitle(itemId == R.id.navigation_home ? getString(R.string.app_name) : item.getTitle());
        }
    }

    /**
     * Shows the list on screen again, which reloads it.
     */
    public final void refresh() {
        // Replaces the fragment with a new instance for the saved item, which is how the list
        // reloads. An unknown saved id does nothing.
        showSection(Prefs.getNavigationSelectedItem(this));
    }

    /**
     * Shows the top and bottom AdMob banners that Remote Config asks for.
     */
    public final void showBannerAds() {
        // The two flags are read separately, so either banner, both or none may appear, each with
        // its own AdView. false goes with the top flag and true with the bottom one.
        if (config.RemoteConfig.getInstance().getBoolean("show_adaptive_banner_top")) {
            BannerAds.showAdmobBanner(this, new com.google.android.gms.ads.AdView(this), RemoteConfigLoader.getAdmobBannerId(), false);
        }
        if (config.RemoteConfig.getInstance().getBoolean("show_adaptive_banner_bottom")) {
            BannerAds.showAdmobBanner(this, new com.google.android.gms.ads.AdView(this), RemoteConfigLoader.getAdmobBannerId(), true);
        }
    }

    public final void destroyTopAds() {
        // Empties the container, dropping any banner in it; a layout without that container is
        // left as is.
        ViewGroup banner = findViewById(R.id.bannerLayoutTop);
        if (banner != null) {
            banner.removeAllViews();
        }
    }

    public final void destroyBottomAds() {
        // Same as destroyTopAds, for the bottom container.
        ViewGroup banner = findViewById(R.id.bannerLayoutBottom);
        if (banner != null) {
            banner.removeAllViews();
        }
    }

    /**
     * Loads the interstitial that the lists show before they open an article, from the network
     * default_interstitial_ads_entry_detail names; the load sends on_interstitial_ad_loaded or
     * on_interstitial_ad_failed.
     */
    public final void loadInterstitial() {
        // An unknown network name loads nothing. A null name makes the String switch throw
        // NullPointerException.
        switch (RemoteConfigLoader.getDefaultInterstitialAdsEntryDetail()) {
            case "admob": {
                String configuredId = RemoteConfig.getInstance().getString("admob_interstitial_id_entry_detail");
                // A blank or whitespace-only id from Remote Config falls back to the default: "  "
                // trims to empty, so getAdmobInterstitialId is used.
                String interstitialId = TextUtils.isEmpty(configuredId.trim()) ? RemoteConfigLoader.getAdmobInterstitialId() : configuredId;
                InterstitialAd.load(this, interstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The loaded ad waits here until showInterstitial takes it. A failed load
                        // clears it, so isInterstitialReady reports false.
                        admobInterstitial = interstitialAd;
                        Prefs.triggerInterstitialAdLoaded(MainActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admobInterstitial = null;
                        Prefs.triggerInterstitialAdFailed(MainActivity.this);
                    }
                });
                break;
            }
            case "facebook": {
                String configuredId = RemoteConfig.getInstance().getString("facebook_interstitial_id_entry_detail");
                String interstitialId = TextUtils.isEmpty(configuredId.trim()) ? RemoteConfigLoader.getFacebookInterstitialId() : configuredId;
                // A new Facebook ad object is made on each call and replaces the field's earlier
                // one.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(this, interstitialId);
                BannerAds.loadFacebookInterstitial(this, facebookInterstitial);
                break;
            }
            case "ironSource":
                BannerAds.loadIronSourceInterstitial(this);
                break;
        }
    }

    /**
     * Whether the interstitial of the configured network is loaded and not shown yet.
     */
    public final boolean isInterstitialReady() {
        switch (RemoteConfigLoader.getDefaultInterstitialAdsEntryDetail()) {
            case "admob":
                // Non-null means loaded and not yet shown, since showInterstitial clears the field
                // before showing.
                return admobInterstitial != null;
            case "facebook":
                return facebookInterstitial != null && facebookInterstitial.isAdLoaded();
            case "ironSource":
                return IronSource.isInterstitialReady();
            default:
                return false;
        }
    }

    /**
     * Shows the loaded interstitial over the activity. It sends on_interstitial_ad_opened, then
     * on_interstitial_ad_closed when dismissed or when it can't show, which the lists wait for to
     * open their pending article.
     */
    public final void showInterstitial(Activity activity) {
        switch (RemoteConfigLoader.getDefaultInterstitialAdsEntryDetail()) {
            case "admob":
                if (admobInterstitial != null) {
                    InterstitialAd interstitialAd = admobInterstitial;
                    // The ad is taken out of the field before showing, so the same ad is never
                    // shown twice and isInterstitialReady turns false at once.
                    admobInterstitial = null;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Prefs.triggerInterstitialAdOpened(MainActivity.this);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Prefs.triggerInterstitialAdClosed(MainActivity.this);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Prefs.triggerInterstitialAdClosed(MainActivity.this);
                        }
                    });
                    interstitialAd.show(activity);
                }
                break;
            case "facebook":
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    // This branch and the ironSource one send no Prefs event from here.
                    facebookInterstitial.show();
                }
                break;
            case "ironSource":
                if (IronSource.isInterstitialReady()) {
                    String configuredId = RemoteConfig.getInstance().getString("ironSource_interstitial_id_entry_detail");
                    // Same fallback as the load ids. When both ids are empty, the network's
                    // default placement is shown.
                    String placement = TextUtils.isEmpty(configuredId.trim()) ? RemoteConfigLoader.getIronSourceInterstitialId() : configuredId;
                    if (!TextUtils.isEmpty(placement)) {
                        IronSource.showInterstitial(placement);
                    } else {
                        IronSource.showInterstitial();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources inflate into the same menu, so their items appear together.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        getMenuInflater().inflate(R.menu.menu_main_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_refresh) {
            refresh();
            return true;
        } else if (id == R.id.menu_theme) {
            new ThemeDialogFragment().show(getSupportFragmentManager(), "theme_dialog");
            return true;
        } else if (id == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (id == R.id.menu_contact) {
            showContactDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offers e-mail or phone, then lists the app's addresses or numbers of that kind.
     */
    public final void showContactDialog() {
        String[] emails = getResources().getStringArray(R.array.contact_emails);
        String[] phones = getResources().getStringArray(R.array.contact_phones);
        String[] kinds = {getString(R.string.contact_email), getString(R.string.contact_phone)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_contact)
                .setItems(kinds, (dialog, which) -> {
                    // which is 0 for e-mail and 1 for phone, following the order of kinds. Each
                    // listener gets the same array as the list it serves, so an index picks the
                    // entry shown.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(kinds[which]);
                    if (which == 0) {
                        builder.setItems(emails, new EmailSendListener(this, emails));
                    } else {
                        builder.setItems(phones, new PhoneDialListener(this, phones));
                    }
                    builder.show();
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
            return;
        }
        // A second press while backPressedOnce is still true reaches super.onBackPressed.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
        // The DispatchRunnable is posted to run 2000 ms after the toast; nothing else in this
        // class sets backPressedOnce back to false.
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(3, this), 2000);
    }
}
