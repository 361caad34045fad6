/*
 * Displays a single feed entry together with the interstitial ads around it. onCreate reads the
 * entry bundle from saved state or the launching intent and adds an EntryDetailFragment under the
 * tag frag_entry_detail. It also loads the backdrop image and, unless suppressed, starts loading
 * an interstitial from the network that remote config names. showInterstitialAd later shows what
 * that load produced, on back press or on restart. Back press first closes any fullscreen video in
 * the fragment. The fragment tag is shared by creation, back handling and activity results, so all
 * three must agree on it.
 */
package feed.reader.app.ui.activities.feed;

import app.entry.ui.EntryDetailFragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.brazilnoticias.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import feed.reader.app.AppLifecycleObserver;

import config.RemoteConfig;

import app.ads.ActivityUtils;
import app.ads.BannerAds;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import web.BaseWebChromeClient;

import app.ui.listeners.AdBannerActivity;

import app.ui.listeners.ScreenPrefsListener;
import app.ui.listeners.InterstitialLoadCallback;

import model.ShareTarget;

import app.dialogs.ShareDialogFragment;

public class EntryDetailActivity extends AdBannerActivity {
    /**
     * Entry data from the intent extra i_bundle or from saved state; read for entry_id, thumb_url,
     * title, b_url and post_id. It is null when neither source supplies it.
     */
    public Bundle entryArgs;
    /**
     * When true, back opens the home screen instead of finishing, and no interstitial is loaded.
     */
    public boolean goHome;
    /**
     * Set on back press just before any exit or ad attempt; this class never reads it.
     */
    public boolean exitRequested = false;
    /**
     * Taken from the intent only; when true it skips loading a new interstitial and is then reset
     * to false. It is not saved, so after recreation it starts false.
     */
    public boolean interstitialLoaded;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Only read and cleared in this class; showInterstitialAd shows it only when non-null.
     */
    public InterstitialAd admobInterstitial;
    /**
     * Registered on each resume and removed in onDestroy.
     */
    public final ScreenPrefsListener prefsListener = new ScreenPrefsListener(0, this);

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_entry_detail;
    }

    @Override
    public final Class<?> getActivityClass() {
        return EntryDetailActivity.class;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Prefs.registerPrefsListener(this, prefsListener);
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration done in onResume.
        Prefs.unregisterPrefsListener(this, prefsListener);

        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect when views are inflated.
        ActivityUtils.applyTheme(this, true);
        super.onCreate(savedInstanceState);

        if (ActivityUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // On recreation the fragment manager restores the fragment itself, so only the fields are
        // read back and no transaction is made.
        if (savedInstanceState != null) {
            entryArgs = savedInstanceState.getBundle("key_bundle");
            goHome = savedInstanceState.getBoolean("is_go_home", false);
        } else {
            final Intent intent = getIntent();
            if (intent != null) {
                // Extras are read only when present; otherwise entryArgs stays null and no
                // fragment is added.
                boolean isExtras = intent.getExtras() != null;
                if (isExtras) {
                    entryArgs = intent.getBundleExtra("i_bundle");
                    goHome = intent.getBooleanExtra("is_go_home", false);
                    interstitialLoaded = intent.getBooleanExtra("is_interstitial_loaded", false);
                }
            }

            if (entryArgs != null) {
                final int entryId = entryArgs.getInt("entry_id");
                final FragmentManager fm = getSupportFragmentManager();
                final FragmentTransaction transaction = fm.beginTransaction();

                // Enter and exit fade; the zeros mean no animation on back-stack pops.
                transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment, 0, 0);

                EntryDetailFragment fragment = new EntryDetailFragment();
                Bundle bundle = new Bundle();
                // Only entry_id is forwarded; the rest of entryArgs stays with the activity for
                // the backdrop and sharing.
                bundle.putInt("entry_id", entryId);

                fragment.setArguments(bundle);
                // replace removes any fragment already in the container.
                transaction.replace(R.id.detail_fragment, fragment, "frag_entry_detail");
                transaction.commit();
            }
        }

        ImageView backdrop = findViewById(R.id.backdrop);
        if (backdrop != null && entryArgs != null) {
            try {
                String thumbUrl = entryArgs.getString("thumb_url");

                if (TextUtils.isEmpty(thumbUrl)) {
                    // An empty thumbnail falls back to a fixed URL, so Glide still gets a request.
                    thumbUrl = "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg";
                }

                Glide.with(this)
                        .load(thumbUrl)
                        .into(backdrop);
            } catch (Exception e) {
                // Only exceptions thrown while setting up the Glide request land here, and they
                // hide the backdrop.
                backdrop.setVisibility(View.GONE);
            }
        }

        // Any of subscription, interstitialLoaded or goHome skips loading. For example,
        // is_interstitial_loaded true in the intent skips it, and the else branch then resets the
        // flag to false.
        boolean dontShowInterstitialAd = Prefs.hasSubscription(this) || interstitialLoaded || goHome;
        if (!dontShowInterstitialAd) {
            // default interstitial_ads
            String defaultInterstitialAds = RemoteConfigLoader.getDefaultInterstitialAdsEntryDetail();
            // An unmatched network name loads nothing, and showInterstitialAd then shows nothing
            // either.
            switch (defaultInterstitialAds) {
                case "admob":
                    String interstitialId = RemoteConfig.getInstance().getString("admob_interstitial_id_entry_detail");
                    // The per-screen id wins unless it is blank after trimming, e.g. "  " falls
                    // back to the shared AdMob id; the load result goes to
                    // InterstitialLoadCallback.
                    String admobInterstitialId = TextUtils.isEmpty(interstitialId.trim()) ? RemoteConfigLoader.getAdmobInterstitialId() : interstitialId;
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(this, admobInterstitialId,
                            new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
                    break;
                case "facebook":
                    String facebookInterstitialId = RemoteConfig.getInstance().getString("facebook_interstitial_id_entry_detail");
                    String resolvedFacebookId = TextUtils.isEmpty(facebookInterstitialId.trim()) ? RemoteConfigLoader.getFacebookInterstitialId() : facebookInterstitialId;
                    // A previous Facebook ad is destroyed before replacement, so only one instance
                    // is held.
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, resolvedFacebookId);
                    BannerAds.loadFacebookInterstitial(this, facebookInterstitial);
                    break;
                case "ironSource":
                    BannerAds.loadIronSourceInterstitial(this);
                    break;
            }
        } else {
            interstitialLoaded = false;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the two keys onCreate reads back on recreation.
        outState.putBundle("key_bundle", entryArgs);
        outState.putBoolean("is_go_home", goHome);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (!AppLifecycleObserver.isAppInForeground && RemoteConfig.getInstance().getBoolean("show_interstitial_on_restart")) {
            showInterstitialAd();
        }
    }

    /**
     * Returns true only when a show call was made, or, for Facebook, when show returned true.
     * Callers treat false as permission to finish normally.
     */
    public final boolean showInterstitialAd() {
        boolean isInterstitialAdShown = false;
        final String defaultInterstitialAds = RemoteConfigLoader.getDefaultInterstitialAdsEntryDetail();
        switch (defaultInterstitialAds) {
            case "admob":
                if (admobInterstitial != null) {
                    admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared once shown, so the same ad object is not shown twice.
                            admobInterstitial = null;
                            Prefs.triggerInterstitialAdOpened(EntryDetailActivity.this);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Prefs.triggerInterstitialAdClosed(EntryDetailActivity.this);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show is reported as closed, the same as a dismissal.
                            Prefs.triggerInterstitialAdClosed(EntryDetailActivity.this);
                        }
                    });
                    admobInterstitial.show(EntryDetailActivity.this);
                    isInterstitialAdShown = true;
                }
                break;
            case "facebook":
                // Facebook shows only when its ad has finished loading, and the result of show
                // decides the return value.
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    isInterstitialAdShown = facebookInterstitial.show();
                }
                break;
            case "ironSource":
                if (IronSource.isInterstitialReady()) {
                    final String interstitialId = RemoteConfig.getInstance().getString("ironSource_interstitial_id_entry_detail");
                    final String ironSrcInterstitialId = TextUtils.isEmpty(interstitialId.trim()) ? RemoteConfigLoader.getIronSourceInterstitialId() : interstitialId;
                    // The per-screen placement wins, then the shared one; if both are empty, the
                    // default placement is used.
                    if (!TextUtils.isEmpty(ironSrcInterstitialId)) {
                        IronSource.showInterstitial(ironSrcInterstitialId);
                    } else {
                        IronSource.showInterstitial();
                    }
                    isInterstitialAdShown = true;
                }
                break;
        }
        return isInterstitialAdShown;
    }

    @Override
    public final void onBackPressed() {
        // exit fullscreen video player
        boolean exitFullscreenVideo = false;
        // Found by the tag used in onCreate; null when the fragment was never added.
        final EntryDetailFragment fragDetail = (EntryDetailFragment) getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
        if (fragDetail != null) {
            BaseWebChromeClient chromeClient = fragDetail.mWebChromeClient;
            if (chromeClient != null && chromeClient.isVideoFullscreen) {
                chromeClient.onHideCustomView();
                exitFullscreenVideo = true;
            }
        }

        if (exitFullscreenVideo) {
            // A back press that only leaves fullscreen video neither navigates nor shows an ad.
            return;
        }

        if (goHome) {
            openHome(this);
        } else {
            exitRequested = true;
            if (!RemoteConfigLoader.isShowInterstitialOnBackPressed()) {
                super.onBackPressed();
                ActivityUtils.onExit(EntryDetailActivity.this);
            } else {
                // When an ad is shown the activity is left open; only a false result finishes it
                // here.
                boolean showAd = showInterstitialAd();
                if (!showAd) {
                    super.onBackPressed();
                    ActivityUtils.onExit(EntryDetailActivity.this);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these three request codes reload the entry, and only when the fragment is attached;
        // every result still reaches super.
        if (requestCode == 1000 ||
                requestCode == 1500 ||
                requestCode == 303) {
            EntryDetailFragment frag = (EntryDetailFragment) getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
            if (frag != null && frag.isAdded()) {
                frag.reloadEntry();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // region for social share
    public void onClickButton(View v) {
        // entryArgs must be non-null here. b_url fills two arguments, and a missing post_id
        // becomes null.
        final Bundle shareBundle = ActivityUtils.buildShareBundle(entryArgs.getString("post_id", null),
                entryArgs.getString("title"),
                entryArgs.getString("b_url"),
                entryArgs.getString("thumb_url"),
                entryArgs.getString("b_url"),
                getString(R.string.scheme_my_app));

        // Each share button maps to one ShareTarget. social_more instead opens the full share
        // dialog with the same bundle, and other views do nothing.
        if (v.getId() == R.id.share_whatsapp) {
            final ShareTarget target = ShareTarget.WHATSAPP;
            new ShareDialogFragment().shareContent(EntryDetailActivity.this, shareBundle, target);
        } else if (v.getId() == R.id.share_facebook) {
            final ShareTarget target = ShareTarget.FACEBOOK;
            new ShareDialogFragment().shareContent(EntryDetailActivity.this, shareBundle, target);
        } else if (v.getId() == R.id.share_telegram) {
            final ShareTarget target = ShareTarget.TELEGRAM;
            new ShareDialogFragment().shareContent(EntryDetailActivity.this, shareBundle, target);
        } else if (v.getId() == R.id.share_twitter) {
            final ShareTarget target = ShareTarget.TWITTER;
            new ShareDialogFragment().shareContent(EntryDetailActivity.this, shareBundle, target);
        } else if (v.getId() == R.id.social_more) {
            final ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(shareBundle);
            shareDialog.show(getSupportFragmentManager(), shareDialog.getTag());
        }
    }
    //endregion
}
