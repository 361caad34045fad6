/*
 * Shows feed entries in a pager fragment and surrounds them with a top banner and an interstitial
 * ad, with the network for each picked by a remote config string. onCreate takes the entry bundle
 * and title from the launching intent or from saved state, adds the pager fragment under the tag
 * "viewpager", loads the banner, and starts loading an interstitial unless the user is subscribed
 * or the caller reports one already loaded. A back press first closes a fullscreen web video in
 * the visible entry fragment, and otherwise may show the interstitial instead of leaving. The
 * lifecycle methods pause, resume and destroy the ad views, and the share buttons build a share
 * bundle from the same entry bundle.
 */
package feed.reader.app.ui.activities.feed;

import app.tasks.ActionRunnable;
import app.ui.listeners.AdBannerActivity;
import app.ui.listeners.EntryDetailsAdCallback;
import app.ui.listeners.EntryDetailsPrefListener;
import config.RemoteConfig;
import app.dialogs.ShareDialogFragment;
import app.entry.ui.EntryDetailFragment;
import app.entry.ui.EntryPagerFragment;
import model.ShareTarget;
import app.ads.ActivityUtils;
import app.ads.AppExecutors;
import app.ads.BannerAds;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import web.BaseWebChromeClient;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.app.brazilnoticias.R;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import feed.reader.app.AppLifecycleObserver;

import java.util.concurrent.TimeUnit;

public class EntryDetailsActivity extends AdBannerActivity {

    /**
     * Flag used to determine that back pressed.
     */
    public boolean backPressed = false;

    public com.facebook.ads.AdView facebookBannerView;
    public com.google.android.gms.ads.AdView admobBannerView;
    /**
     * Cleared in onAdShowedFullScreenContent, so a later showInterstitialAd call skips the AdMob
     * branch instead of showing the same ad twice.
     */
    public InterstitialAd admobInterstitial;
    public IronSourceBannerLayout ironSourceBanner;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Registered on every onResume and unregistered only in onDestroy.
     */
    public final EntryDetailsPrefListener prefsListener = new EntryDetailsPrefListener(this);
    public AppExecutors executors;

    /**
     * Comes from the intent extra "i_bundle" on first creation or from "key_bundle" on recreation;
     * onClickButton reads the post id, title, URL and thumbnail from it.
     */
    public Bundle entryBundle;
    /**
     * title falls back to R.string.title_all when the bundle has neither a category nor a feed
     * title; subTitle is only ever filled from saved state here.
     */
    public String title, subTitle;
    /**
     * Read from the intent extra "is_interstitial_loaded"; when true, onCreate skips the
     * interstitial load and resets this to false.
     */
    public boolean interstitialLoaded;

    @Override
    public final Class<?> getActivityClass() {
        return EntryDetailsActivity.class;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_entry_details;
    }

    /**
     * Destroys whichever banner objects exist and empties bannerLayoutTop; it can run on pause as
     * well as on destroy.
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

        RelativeLayout bannerLayoutTop = findViewById(R.id.bannerLayoutTop);
        if (bannerLayoutTop != null) {
            bannerLayoutTop.removeAllViews();
        }
    }

    /**
     * A network string other than "admob", "facebook" or "ironSource", including an empty one,
     * matches no case, so no banner is created.
     */
    public final void loadBannerAds() {
        if (!Prefs.hasSubscription(this)) {
            switch (RemoteConfig.getInstance().getString("default_banner_ads_entry_detail_top")) {

                case "admob":

                    admobBannerView = new com.google.android.gms.ads.AdView(this);
                    String bannerAdMobId = RemoteConfig.getInstance().getString("admob_banner_id_entry_detail_top");

                    // If value from remote config is empty, we load current value.
                    if (TextUtils.isEmpty(bannerAdMobId.trim())) {
                        bannerAdMobId = RemoteConfigLoader.getAdmobBannerId();
                    }

                    BannerAds.showAdmobBanner(this, admobBannerView, bannerAdMobId, false);
                    break;

                case "facebook":

                    String bannerFacebookId = RemoteConfig.getInstance().getString("facebook_banner_id_entry_detail_top");

                    // If value from remote config is empty, we load current value.
                    if (TextUtils.isEmpty(bannerFacebookId.trim())) {
                        bannerFacebookId = RemoteConfigLoader.getFacebookBannerId();
                    }

                    // Tablets get the 90-high Facebook banner and phones the 50-high one.
                    AdSize adSize = ActivityUtils.isTablet(this) ?
                            AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;

                    facebookBannerView = new com.facebook.ads.AdView(this, bannerFacebookId, adSize);
                    BannerAds.showFacebookBanner(this, facebookBannerView, false);
                    break;

                case "ironSource":

                    String ironSourceBannerId = RemoteConfig.getInstance().getString("ironSource_banner_id_entry_detail");

                    // If value from remote config is empty, we load current value.
                    if (TextUtils.isEmpty(ironSourceBannerId.trim())) {
                        ironSourceBannerId = RemoteConfigLoader.getIronSourceBannerId();
                    }

                    // ironSource uses LARGE on tablets and BANNER on phones.
                    ironSourceBanner = IronSource.createBanner(this,
                            ActivityUtils.isTablet(this) ? ISBannerSize.LARGE : ISBannerSize.BANNER);

                    BannerAds.showIronSourceBanner(this, ironSourceBanner, ironSourceBannerId, false);

                    break;
            }
        }
    }

    /**
     * Returns true only when a show was started, which tells onBackPressed to keep the activity
     * open. The network comes from RemoteConfigLoader, not the banner key. For example, with
     * "facebook" and no loaded ad it returns false.
     */
    public final boolean showInterstitialAd() {
        boolean adShown = false;
        String defaultInterstitialAds = RemoteConfigLoader.getDefaultInterstitialAdsEntryDetail();
        switch (defaultInterstitialAds) {

            case "admob":
                if (admobInterstitial != null) {
                    // The callback is attached before show() so every outcome reaches Prefs; a
                    // failure to show is reported as closed, the same as a dismissal.
                    admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            admobInterstitial = null;
                            Prefs.triggerInterstitialAdOpened(EntryDetailsActivity.this);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Prefs.triggerInterstitialAdClosed(EntryDetailsActivity.this);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Prefs.triggerInterstitialAdClosed(EntryDetailsActivity.this);
                        }
                    });

                    admobInterstitial.show(this);
                    // Marked as shown right after show(), without waiting for the showed callback.
                    adShown = true;
                }
                break;

            case "ironSource":

                // Nothing is shown unless the ironSource SDK reports an interstitial ready.
                if (IronSource.isInterstitialReady()) {
                    String interstitialIdRc = RemoteConfig.getInstance().getString("ironSource_interstitial_id_entry_detail");

                    // If value from remote config is empty, we load current value.
                    if (TextUtils.isEmpty(interstitialIdRc.trim())) {
                        interstitialIdRc = RemoteConfigLoader.getIronSourceInterstitialId();
                    }

                    // If both the remote and fallback IDs are empty, the no-argument call shows
                    // the default placement.
                    if (!TextUtils.isEmpty(interstitialIdRc)) {
                        IronSource.showInterstitial(interstitialIdRc);
                    } else {
                        IronSource.showInterstitial();
                    }

                    adShown = true;
                }
                break;

            case "facebook":
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    // Here the result of show() itself decides whether the ad counts as shown.
                    adShown = facebookInterstitial.show();
                }
                break;
        }
        return adShown;
    }


    /**
     * Request codes 1000, 1500 and 303 toggle the global refresh flag; any other result only
     * reaches super.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000
                || requestCode == 1500
                || requestCode == 303) {

            Prefs.toggleGlobalRefresh(this);
        }
    }

    @Override
    public final void onBackPressed() {

        EntryDetailFragment entryDetailFragment = null;

        try {
            ViewPager2 viewPager = findViewById(R.id.viewPager2);
            if (viewPager != null && viewPager.getAdapter() != null) {
                final int currentPosition = viewPager.getCurrentItem();
                final long itemId = viewPager.getAdapter().getItemId(currentPosition);
                // Example: if the current page's item id is 42, the tag looked up is "f42".
                final String fragmentTag = "f" + itemId;

                // FragmentStateAdapter tags its fragments as "f" + item id.

                EntryPagerFragment fragment = (EntryPagerFragment) getSupportFragmentManager().findFragmentByTag("viewpager");
                // The entry fragments are children of the pager fragment that onCreate added under
                // "viewpager", so they are looked up in its child manager.
                if (fragment != null) {
                    entryDetailFragment = (EntryDetailFragment) fragment.getChildFragmentManager().findFragmentByTag(fragmentTag);
                }
            }
        } catch (Exception e) {
            // The fragment stays unresolved.
        }

        // A press that only closes a fullscreen video is consumed here: no flag, ad or exit
        // follows.
        if (entryDetailFragment != null) {

            boolean exitFullScreen = false;
            BaseWebChromeClient client = entryDetailFragment.mWebChromeClient;

            if (client != null && client.isVideoFullscreen) {
                client.onHideCustomView();
                exitFullScreen = true;
            }

            if (exitFullScreen) {
                return;
            }
        }

        backPressed = true;

        // When an ad is shown, the method returns before super, so the activity stays open behind
        // the ad.
        if (RemoteConfigLoader.isShowInterstitialOnBackPressed()) {
            boolean adShown = showInterstitialAd();
            if (adShown) {
                return;
            }
        }
        // Only reached when no fullscreen video was closed and no interstitial was shown.
        super.onBackPressed();
        ActivityUtils.onExit(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, since an Android theme must be set before the activity's
        // views are created.
        ActivityUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        executors = new AppExecutors();

        // Tablets may rotate with the sensor; phones keep the orientation the manifest gives them.
        if (ActivityUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // Only on first creation; on recreation the FragmentManager restores the pager fragment
        // itself, and adding another would duplicate it.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {

                if (intent.getExtras() != null) {
                    entryBundle = intent.getBundleExtra("i_bundle");
                    interstitialLoaded = intent.getBooleanExtra("is_interstitial_loaded", false);

                    if (entryBundle != null) {
                        //we can load the title form bundle
                        title = getString(R.string.title_all);

                        // Category title wins over feed title: cat_title "Sports" with feed_title
                        // "News" gives "Sports"; both empty leave R.string.title_all.
                        if (!TextUtils.isEmpty(entryBundle.getString("cat_title"))) {
                            title = entryBundle.getString("cat_title");
                        } else if (!TextUtils.isEmpty(entryBundle.getString("feed_title"))) {
                            title = entryBundle.getString("feed_title");
                        }
                    }
                }
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Fade animations apply to enter and exit only; 0 means no pop animations.
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment, 0, 0);

            EntryPagerFragment entryPagerFragment = new EntryPagerFragment();
            fragmentTransaction.replace(R.id.entry_detail_viewpager_fragment, entryPagerFragment, "viewpager");
            fragmentTransaction.commit();
        } else {
            // interstitialLoaded is not saved, so after recreation it is false and the
            // interstitial load below runs again.
            entryBundle = savedInstanceState.getBundle("key_bundle");
            title = savedInstanceState.getString("entry_detail_title");
            subTitle = savedInstanceState.getString("entry_detail_sub_title");
        }

        // An empty title or subtitle leaves the action bar's current text untouched.
        if (actionBar != null) {
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }

            if (!TextUtils.isEmpty(subTitle)) {
                actionBar.setSubtitle(subTitle);
            }
        }
        // Runs on both fresh and restored creation.
        loadBannerAds();

        // The else branch also runs for subscribers, where resetting the flag has no other effect
        // here.
        if (!Prefs.hasSubscription(this) && !interstitialLoaded) {
            String defaultInterstitialAds = RemoteConfigLoader.getDefaultInterstitialAdsEntryDetail();
            switch (defaultInterstitialAds) {

                case "admob":
                    String interstitialAdMobId = RemoteConfig.getInstance().getString("admob_interstitial_id_entry_detail");

                    // If value from remote config is empty, we load current value.
                    if (TextUtils.isEmpty(interstitialAdMobId.trim())) {
                        interstitialAdMobId = RemoteConfigLoader.getAdmobInterstitialId();
                    }

                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(this, interstitialAdMobId, adRequest, new EntryDetailsAdCallback(this));
                    break;

                case "facebook":

                    // Any earlier Facebook interstitial is destroyed before a new one replaces it.
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }

                    String interstitialFacebookId = RemoteConfig.getInstance().getString("facebook_interstitial_id_entry_detail");

                    // If value from remote config is empty, we load current value.
                    if (TextUtils.isEmpty(interstitialFacebookId.trim())) {
                        interstitialFacebookId = RemoteConfigLoader.getFacebookInterstitialId();
                    }

                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, interstitialFacebookId);
                    BannerAds.loadFacebookInterstitial(this, facebookInterstitial);
                    break;

                case "ironSource":
                    // No ID is passed when loading; the ironSource placement is only chosen when
                    // showInterstitialAd shows it.
                    BannerAds.loadIronSourceInterstitial(this);
                    break;
            }
        } else {
            interstitialLoaded = false;
        }
    }

    @Override
    public final void onDestroy() {
        // The listener is unregistered and banners and the Facebook interstitial are destroyed
        // before super.onDestroy runs.
        Prefs.unregisterPrefsListener(this, prefsListener);
        destroyBannerAds();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registration repeats on each resume; IronSource.onResume is called whatever network is
        // configured.
        Prefs.registerPrefsListener(this, prefsListener);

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

        // Only when the top banner network is ironSource are all banners torn down and the
        // container emptied; other banners are just paused.
        if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_entry_detail_top"))) {
            destroyBannerAds();
        }

        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // interstitialLoaded and backPressed are not saved.
        outState.putBundle("key_bundle", entryBundle);
        outState.putString("entry_detail_title", title);
        outState.putString("entry_detail_sub_title", subTitle);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        final long delay = RemoteConfigLoader.getOnShowBannerDelayMillis();
        // The runnable fires after the configured delay; converting milliseconds to milliseconds
        // leaves the value unchanged.
        new Handler().postDelayed(new ActionRunnable(4, this), TimeUnit.MILLISECONDS.toMillis(delay));

        // AppLifecycleObserver's flag is read at restart time, so an interstitial is only tried
        // when the app is coming back from the background and the remote flag allows it; the
        // result is ignored.
        final boolean appOpenedFromBackground = !AppLifecycleObserver.isAppInForeground;
        final boolean showOnAppOpenedRemoteConfig = RemoteConfig.getInstance().getBoolean("show_interstitial_on_restart");
        if (appOpenedFromBackground && showOnAppOpenedRemoteConfig) {
            showInterstitialAd();
        }
    }

    /**
     * Called when one of the share buttons is clicked.
     *
     * @param view Clicked view.
     */
    public void onClickButton(View view) {

        // entryBundle is read on every click; the bundle built below is shared by whichever branch
        // matches.
        final String postId = entryBundle.getString("post_id", null);
        final String entryTitle = entryBundle.getString("title");
        final String entryUrl = entryBundle.getString("b_url");
        final String entryThumb = entryBundle.getString("thumb_url");
        final String iconUrl = entryBundle.getString("b_url");
        final String schemeMyApp = getString(R.string.scheme_my_app);

        Bundle bundle = ActivityUtils.buildShareBundle(postId, entryTitle, entryUrl, entryThumb, iconUrl, schemeMyApp);

        // Each of the four direct buttons shares straight to its target; "social_more" opens the
        // share dialog instead, and any other view id builds the bundle but shows nothing.
        if (view.getId() == R.id.share_whatsapp) {
            ShareTarget whatsapp = ShareTarget.WHATSAPP;
            new ShareDialogFragment().shareContent(this, bundle, whatsapp);
        } else if (view.getId() == R.id.share_facebook) {
            ShareTarget facebook = ShareTarget.FACEBOOK;
            new ShareDialogFragment().shareContent(this, bundle, facebook);
        } else if (view.getId() == R.id.share_telegram) {
            ShareTarget telegram = ShareTarget.TELEGRAM;
            new ShareDialogFragment().shareContent(this, bundle, telegram);
        } else if (view.getId() == R.id.share_twitter) {
            ShareTarget twitter = ShareTarget.TWITTER;
            new ShareDialogFragment().shareContent(this, bundle, twitter);
        } else if (view.getId() == R.id.social_more) {

            ShareDialogFragment newInstance = ShareDialogFragment.newInstance(bundle);
            newInstance.show(getSupportFragmentManager(), newInstance.getTag());
        }
    }
}
