/*
 * Shows a search screen that hosts SearchFragment in content_frame, under a bottom banner from the
 * network named by a remote config string. onCreate sets the layout and toolbar, adds the fragment
 * on first creation with the intent's "i_bundle" as its arguments when that bundle is not empty,
 * and then loads the banner. When the network is ironSource, onPause tears down the banners and
 * onRestart reloads them after a configured delay. The options menu inflates a search item that
 * ActivityUtils sets up.
 */
package feed.reader.app.ui.activities.feed;

import app.ui.listeners.BaseActivity;
import config.RemoteConfig;
import app.entry.ui.SearchFragment;
import app.ads.ActivityUtils;
import app.ads.BannerAds;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.brazilnoticias.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.concurrent.TimeUnit;

public class EntrySearchActivity extends BaseActivity {

	public com.facebook.ads.AdView facebookBannerView;
	public com.google.android.gms.ads.AdView admobBannerView;
	public IronSourceBannerLayout ironSourceBanner;

	@Override
	public final Class<?> getActivityClass() {
		return EntrySearchActivity.class;
	}

	/**
	 * Destroys whichever banner objects exist and empties bannerLayoutBottom.
	 */
	public final void destroyBannerAds() {

		if (admobBannerView != null) {
			admobBannerView.destroy();
		}

		if (facebookBannerView != null) {
			facebookBannerView.destroy();
			facebookBannerView = null;
		}

		if (ironSourceBanner != null) {
			IronSource.destroyBanner(ironSourceBanner);
		}

		RelativeLayout bannerLayoutBottom = findViewById(R.id.bannerLayoutBottom);
		if (bannerLayoutBottom != null) {
			bannerLayoutBottom.removeAllViews();
		}
	}

	/**
	 * The network comes from the "_entry_search" keys; any other value, including an empty one,
	 * creates no banner.
	 */
	public final void loadBannerAds() {
		if (!Prefs.hasSubscription(this)) {
			switch (RemoteConfig.getInstance().getString("default_banner_ads_entry_search")) {

				case "admob":

					admobBannerView = new com.google.android.gms.ads.AdView(this);
					String bannerAdMobId = RemoteConfig.getInstance().getString("admob_banner_id_entry_search");

					// If value from remote config is empty, we load current value.
					if (TextUtils.isEmpty(bannerAdMobId.trim())) {
						bannerAdMobId = RemoteConfigLoader.getAdmobBannerId();
					}

					BannerAds.showAdmobBanner(this, admobBannerView, bannerAdMobId, true);
					break;

				case "facebook":

					String bannerFacebookId = RemoteConfig.getInstance().getString("facebook_banner_id_entry_search");

					// If value from remote config is empty, we load current value.
					if (TextUtils.isEmpty(bannerFacebookId.trim())) {
						bannerFacebookId = RemoteConfigLoader.getFacebookBannerId();
					}

					// Tablets get the 90-high Facebook banner and phones the 50-high one.
					AdSize adSize = ActivityUtils.isTablet(this) ?
							AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;

					facebookBannerView = new AdView(this, bannerFacebookId, adSize);
					BannerAds.showFacebookBanner(this, facebookBannerView, true);

					break;

				case "ironSource":

					String ironSourceBannerId = RemoteConfig.getInstance().getString("ironSource_banner_id_entry_search");

					// If value from remote config is empty, we load current value.
					if (TextUtils.isEmpty(ironSourceBannerId.trim())) {
						ironSourceBannerId = RemoteConfigLoader.getIronSourceBannerId();
					}

					ironSourceBanner = IronSource.createBanner(this,
							ActivityUtils.isTablet(this) ? ISBannerSize.LARGE : ISBannerSize.BANNER);

					BannerAds.showIronSourceBanner(this, ironSourceBanner, ironSourceBannerId, true);
					break;

			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		ActivityUtils.applyTheme(this, false);
		super.onCreate(savedInstanceState);

		//setup layout
		setContentView(R.layout.activity_entry_search);

		//setup toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// Up navigation is shown and the toolbar title hidden.
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
		}

		// Only on first creation; on recreation the FragmentManager restores the fragment itself.
		if (savedInstanceState == null) {

			Fragment fragment = null;
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			Intent intent = getIntent();
			if (intent != null) {
				if (intent.getExtras() != null) {
					Bundle bundle = intent.getBundleExtra("i_bundle");
					// A missing or empty bundle gives a SearchFragment with no arguments; a bundle
					// with at least one key becomes its arguments.
					if (bundle != null && !bundle.isEmpty()) {
						fragment = new SearchFragment();
						fragment.setArguments(bundle);
					}
				}
			}

			if (fragment == null) {
				fragment = new SearchFragment();
			}

			fragmentTransaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment, 0, 0);
			fragmentTransaction.replace(R.id.content_frame, fragment, null);
			fragmentTransaction.commit();
		}
		// Runs on both fresh and restored creation.
		loadBannerAds();
	}

	@Override
	public final void onDestroy() {
		destroyBannerAds();
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (admobBannerView != null) {
			admobBannerView.resume();
		}
		IronSource.onResume(this);
	}

	@Override
	public final void onPause() {
		if (admobBannerView != null) {
			admobBannerView.pause();
		}

		// With ironSource, every banner is destroyed and the container emptied on pause, not just
		// paused.
		if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_entry_search"))) {
			destroyBannerAds();
		}

		super.onPause();
		IronSource.onPause(this);
	}

	@Override
	public final void onRestart() {
		super.onRestart();
		final long delay = RemoteConfigLoader.getOnShowBannerDelayMillis();
		// Only the ironSource banner, which onPause destroyed, comes back; the others were only paused.
		new Handler().postDelayed(() -> {
			// The posted task can run after the activity has started finishing or was destroyed,
			// so those states are checked, and the network is checked again so a changed config
			// string gives no reload.
			if (!isDestroyed() && !isFinishing()
					&& "ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_entry_search"))) {
				loadBannerAds();
			}
		}, TimeUnit.MILLISECONDS.toMillis(delay));
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		ActivityUtils.onExit(this);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_view, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// The search item is only set up when the inflated menu contains it.
		MenuItem menuItem = menu.findItem(R.id.action_search_view);
		if (menuItem != null) {
			ActivityUtils.setupMenuItem(this, menuItem);
		}
		return super.onPrepareOptionsMenu(menu);
	}
}
