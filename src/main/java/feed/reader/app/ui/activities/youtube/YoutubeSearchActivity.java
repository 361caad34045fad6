/*
 * Shows the YouTube search screen. On first creation it puts a search fragment into the content
 * frame. Unless the user has a subscription, it loads one interstitial and one banner, each from
 * the ad network named by a remote config key. The same interstitial key picks the branch both in
 * onCreate, which loads the ad, and in showInterstitial, which shows it; any other value loads and
 * shows nothing. An interstitial may be shown on a back press and on restart. Ad objects created
 * in onCreate are paused and resumed with the activity and released in onDestroy, and
 * adStateListener is registered in onResume and unregistered in onDestroy.
 */
package feed.reader.app.ui.activities.youtube;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import app.ui.mav.YoutubeSearchFragment;

import app.ads.ActivityUtils;
import app.ads.BannerAds;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import com.app.brazilnoticias.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import dialogs.LegalDocsFragment;

import feed.reader.app.AppLifecycleObserver;

import app.ads.SearchAdLoadCallback;
import app.ads.SearchPrefsListener;

import config.RemoteConfig;

import app.ui.listeners.BaseActivity;

public class YoutubeSearchActivity extends BaseActivity {

    /**
     * interstitialLoaded comes from the launching intent and, when true, makes onCreate skip
     * loading an interstitial; onCreate then resets it to false, so it only affects that one
     * creation.
     */
    public boolean interstitialLoaded, backPressed = false;
    /**
     * Ad objects for the three networks; only the ones matching the remote config choices are ever
     * assigned, and onDestroy releases whichever are non-null.
     */
    public InterstitialAd adMobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public AdView facebookBannerView;
    public com.google.android.gms.ads.AdView adMobBannerView;
    public IronSourceBannerLayout ironSourceBanner;
    public final SearchPrefsListener adStateListener = new SearchPrefsListener(this);

    /**
     * Returns true only when a show was started for the configured network: IronSource when its
     * interstitial is ready, AdMob when adMobInterstitial is non-null, Facebook when the ad is
     * loaded and show() itself returns true. Every other case, including an unknown network
     * string, falls through to false so the caller can carry on normally.
     */
    public final boolean showInterstitial() {
        switch (RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_search")) {
            case "ironSource":
                if (IronSource.isInterstitialReady()) {
                    // A blank placement id (after trimming) falls back to the loader's id, and if
                    // that is empty too the default placement is shown.
                    String interstitialId = RemoteConfig.getInstance().getString("ironSource_interstitial_id_youtube");
                    if (TextUtils.isEmpty(interstitialId.trim())) {
                        interstitialId = RemoteConfigLoader.getIronSourceInterstitialId();
                    }
                    if (!TextUtils.isEmpty(interstitialId)) {
                        IronSource.showInterstitial(interstitialId);
                    } else {
                        IronSource.showInterstitial();
                    }
                    return true;
                }
                break;
            case "admob":
                if (adMobInterstitial != null) {
                    // The callback is attached before show() so open and close events reach Prefs;
                    // a failure to show is reported the same way as a close.
                    adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Prefs.triggerInterstitialAdClosed(YoutubeSearchActivity.this);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared once shown, so later calls take the AdMob branch's false
                            // path until another ad is assigned to this field.
                            adMobInterstitial = null;
                            Prefs.triggerInterstitialAdOpened(YoutubeSearchActivity.this);
                        }

                        /** Called when full screen content is dismissed. */
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Prefs.triggerInterstitialAdClosed(YoutubeSearchActivity.this);
                        }
                    });
                    adMobInterstitial.show(this);
                    return true;
                }
                break;
            case "facebook":
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    return facebookInterstitial.show();
                }
                break;
        }
        return false;
    }

    /**
     * When the loader allows it and an ad starts showing, this press is used up by the ad and the
     * activity stays open; otherwise the activity goes back and ActivityUtils.onExit runs.
     */
    @Override
    public final void onBackPressed() {
        backPressed = true;
        if (RemoteConfigLoader.isShowInterstitialOnBackPressed() && showInterstitial()) {
            return;
        }
        super.onBackPressed();
        ActivityUtils.onExit(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_search);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // interstitialLoaded keeps its false default, so a new interstitial is loaded.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                // The flag sits in a nested bundle under "i_bundle", not directly in the intent
                // extras.
                final Bundle bundle = intent.getBundleExtra("i_bundle");
                interstitialLoaded = bundle.getBoolean("is_interstitial_loaded", false);
            }

            final androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Enter and exit animations, no pop animations
            transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment, 0, 0);
            // replace with a null tag, so the fragment is not looked up by tag elsewhere in this
            // class.
            transaction.replace(R.id.content_frame, new YoutubeSearchFragment(), null);
            transaction.commit();
        }

        // The else branch runs both for subscribers and when the flag was set, and resets the flag
        // in either case.
        if (!Prefs.hasSubscription(this) && !interstitialLoaded) {
            switch (RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_search")) {
                case "ironSource":
                    BannerAds.loadIronSourceInterstitial(this);
                    break;
                case "admob":
                    // Falls back to the loader's id only when the config string is empty, without
                    // trimming.
                    String adMobId = RemoteConfig.getInstance().getString("admob_interstitial_id_youtube");
                    if (TextUtils.isEmpty(adMobId)) {
                        adMobId = RemoteConfigLoader.getAdmobInterstitialId();
                    }
                    InterstitialAd.load(this, adMobId, new AdRequest.Builder().build(), new SearchAdLoadCallback(this));
                    break;
                case "facebook":
                    // Any earlier Facebook interstitial is destroyed before a new one replaces it.
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }
                    final String facebookInterstitialId = RemoteConfig.getInstance().getString("facebook_interstitial_id_youtube");
                    // A blank id (after trimming) falls back to the loader's Facebook id.
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, TextUtils.isEmpty(facebookInterstitialId.trim()) ?
                            RemoteConfigLoader.getFacebookInterstitialId() : facebookInterstitialId);
                    BannerAds.loadFacebookInterstitial(this, facebookInterstitial);
                    break;
            }
        } else {
            interstitialLoaded = false;
        }

        // Banner selection is separate from interstitialLoaded and depends only on the
        // subscription and the banner key.
        if (!Prefs.hasSubscription(this)) {
            switch (RemoteConfig.getInstance().getString("default_banner_ads_youtube_search")) {
                case "ironSource":
                    String bannerId = RemoteConfig.getInstance().getString("ironSource_banner_id_youtube_search");
                    if (TextUtils.isEmpty(bannerId.trim())) {
                        bannerId = RemoteConfigLoader.getIronSourceBannerId();
                    }
                    // Tablets get ISBannerSize.LARGE and phones ISBannerSize.BANNER; the banner is
                    // kept so onDestroy can release it.
                    ironSourceBanner = IronSource.createBanner(this, ActivityUtils.isTablet(this) ? ISBannerSize.LARGE : ISBannerSize.BANNER);
                    BannerAds.showIronSourceBanner(this, ironSourceBanner, bannerId, true);
                    break;
                case "admob":
                    adMobBannerView = new com.google.android.gms.ads.AdView(this);
                    String admobId = RemoteConfig.getInstance().getString("admob_banner_id_youtube_search");
                    if (TextUtils.isEmpty(admobId)) {
                        admobId = RemoteConfigLoader.getAdmobBannerId();
                    }
                    BannerAds.showAdmobBanner(this, adMobBannerView, admobId, true);
                    break;
                case "facebook":
                    String facebookId = RemoteConfig.getInstance().getString("facebook_banner_id_youtube_search");
                    if (TextUtils.isEmpty(facebookId)) {
                        facebookId = RemoteConfigLoader.getFacebookBannerId();
                    }
                    // Tablets get a 90 dp-high banner and phones a 50 dp one.
                    final AdSize bannerSize = ActivityUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookBannerView = new AdView(this, facebookId, bannerSize);
                    BannerAds.showFacebookBanner(this, facebookBannerView, true);
                    break;
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // The listener registered in onResume is removed first. Each ad object is then released,
        // the bottom banner container is emptied, and super.onDestroy runs last.
        Prefs.unregisterPrefsListener(this, adStateListener);
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }

        if(adMobBannerView != null) {
            adMobBannerView.destroy();
        }
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
            facebookBannerView = null;
        }

        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        final RelativeLayout smallBannerLayout = findViewById(R.id.bannerLayoutBottom);
        if (smallBannerLayout != null) {
            smallBannerLayout.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Opens LegalDocsFragment as a dialog tagged "legalDocsFragment" and consumes the click;
        // other items go to the superclass.
        if (item.getItemId() == R.id.menu_youtube_terms) {
            // Youtube terms
            LegalDocsFragment youtubeTermsFragment = LegalDocsFragment.newInstance(false);
            youtubeTermsFragment.show(getSupportFragmentManager(), "legalDocsFragment");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // The AdMob banner is paused before super.onPause, and IronSource is told afterwards.
        if(adMobBannerView != null) {
            adMobBannerView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Both lookups are null-checked because the menu might not contain these items.
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search_view);
        if (searchMenuItem != null) {
            ActivityUtils.setupMenuItem(this, searchMenuItem);
        }
        final MenuItem termsItem = menu.findItem(R.id.menu_youtube_terms);
        if (termsItem != null) {
            termsItem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Needs both the app-wide foreground flag and the "show_interstitial_on_restart" config;
        // the result of showInterstitial is ignored here.
        if (AppLifecycleObserver.isAppInForeground && RemoteConfig.getInstance().getBoolean("show_interstitial_on_restart")) {
            showInterstitial();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on every resume and unregistered only in onDestroy.
        Prefs.registerPrefsListener(this, adStateListener);
        if (adMobBannerView != null) {
            adMobBannerView.resume();
        }
        IronSource.onResume(this);
    }

    @Override
    public final Class<?> getActivityClass() {
        return YoutubeSearchActivity.class;
    }
}
