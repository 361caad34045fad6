/*
 * Runnable that holds an int selector and one untyped target. On run it casts the target to the
 * type that selector expects and performs one UI step: kind 2 launches StartActivity, kind 3
 * builds and shows a fullscreen banner on the web-view activity, kind 4 loads the entry-detail
 * banner, kind 5 handles a pending search menu item, and any other kind hides a search fragment's
 * load-more bar. The activity and fragment branches first check that the screen is still alive, so
 * running late does nothing. Any throwable raised inside reaches the caller unchanged.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.brazilnoticias.R;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;

import app.ads.RemoteConfigLoader;
import app.ads.BannerAds;
import app.ads.Prefs;
import app.ui.mav.YoutubeSearchFragment;
import app.ui.mav.MavListFragment;

import feed.reader.app.StartActivity;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run; the caller must pair it with a target of the matching type, or
     * the cast there throws ClassCastException.
     */
    public final int kind;
    /**
     * Object acted on; its type depends on kind: a Context, MyWebViewActivity,
     * EntryDetailsActivity, MavListFragment or YoutubeSearchFragment.
     */
    public final Object target;

    @Override
    public final void run() {
        try {
            // Banner network code read by the second switch in kind 3: 0 ironSource, 1 AdMob, 2
            // Facebook, -1 none.
            int bannerType = 0;
            switch (kind) {
                case 2:
                    {
                        Context context = (Context) target;
                        StartActivity.launch(context);
                        return;
                    }
                case 3:
                    {
                        MyWebViewActivity activity = (MyWebViewActivity) target;
                        // No banner is built when the activity is closing or Prefs reports a
                        // subscription.
                        if (!activity.isDestroyed() && !activity.isFinishing() && !Prefs.hasSubscription(activity)) {
                            // Any value other than the three names falls to default and gives -1,
                            // so no banner is created; for example "admob" gives 1 and an AdMob
                            // AdView.
                            String network = FirebaseRemoteConfig.getInstance().getString("default_banner_ads_fullscreen_webview");
                            switch (network) {
                                case "ironSource":
                                    break;
                                case "admob":
                                    bannerType = 1;
                                    break;
                                case "facebook":
                                    bannerType = 2;
                                    break;
                                default:
                                    bannerType = -1;
                                    break;
                            }
                            switch (bannerType) {
                                case 0:
                                    {
                                        String configuredId = FirebaseRemoteConfig.getInstance().getString("ironSource_banner_id_fullscreen");
                                        // Unlike the AdMob and Facebook branches, the id is
                                        // trimmed before the empty check, so a whitespace-only
                                        // value also falls back to RemoteConfigLoader's id; a
                                        // non-blank value is passed on untrimmed.
                                        String bannerId = TextUtils.isEmpty(configuredId.trim()) ? RemoteConfigLoader.getIronSourceBannerId() : configuredId;
                                        // The new banner is stored on the activity in the same
                                        // expression that hands it to BannerAds, so the activity
                                        // keeps a reference to it.
                                        BannerAds.showFullscreenIronSourceBanner(activity, activity.fullscreenIronSourceBanner = IronSource.createBanner(activity, ISBannerSize.BANNER), bannerId);
                                        break;
                                    }
                                case 1:
                                    {
                                        // The AdMob view is created and stored before its id is
                                        // resolved, while the Facebook view below needs the id at
                                        // construction.
                                        activity.fullscreenAdMobBanner = new AdView(activity);
                                        String configuredId = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_fullscreen");
                                        String bannerId = TextUtils.isEmpty(configuredId) ? RemoteConfigLoader.getAdmobBannerId() : configuredId;
                                        BannerAds.showFullscreenAdmobBanner(activity, activity.fullscreenAdMobBanner, bannerId);
                                        break;
                                    }
                                case 2:
                                    {
                                        String configuredId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_fullscreen");
                                        String bannerId = TextUtils.isEmpty(configuredId) ? RemoteConfigLoader.getFacebookBannerId() : configuredId;
                                        // Fixed Facebook banner size, 50 dp high.
                                        AdSize size = AdSize.BANNER_HEIGHT_50;
                                        BannerAds.showFullscreenFacebookBanner(activity, activity.fullscreenFacebookBanner = new com.facebook.ads.AdView(activity, bannerId, size));
                                        break;
                                    }
                                default:
                                    break;
                            }
                        }
                        return;
                    }
                case 4:
                    {
                        EntryDetailsActivity activity = (EntryDetailsActivity) target;
                        // Only the "ironSource" setting triggers loadBannerAds here; any other
                        // value of this setting does nothing in this runnable.
                        if (!activity.isDestroyed() && !activity.isFinishing()
                                && "ironSource".equals(FirebaseRemoteConfig.getInstance().getString("default_banner_ads_entry_detail_top"))) {
                            activity.loadBannerAds();
                        }
                        return;
                    }
                case 5:
                    {
                        MavListFragment fragment = (MavListFragment) target;
                        // Both checks must pass before requireActivity is called, since that call
                        // throws once the fragment has no activity.
                        if (fragment.isAdded() && !fragment.isDetached()) {
                            // pendingMenuItem must be non-null when this runs; it is read here and
                            // cleared below.
                            if (fragment.pendingMenuItem.getItemId() == R.id.action_search) {
                                Bundle bundle = new Bundle();
                                FragmentActivity activity = fragment.requireActivity();
                                // Launch failures are caught and ignored, so pendingMenuItem is
                                // still cleared afterwards.
                                try {
                                    Intent intent = new Intent();
                                    // The search screen receives an empty bundle under "i_bundle".
                                    intent.putExtra("i_bundle", bundle);
                                    intent.setClass(activity.getApplicationContext(), YoutubeSearchActivity.class);
                                    // Suppresses the transition animation when the search screen
                                    // opens.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    activity.startActivity(intent);
                                } catch (Exception e) {}
                            }
                            // Cleared whatever the item was, not only for the search item.
                            fragment.pendingMenuItem = null;
                        }
                        return;
                    }
                default:
                    {
                        YoutubeSearchFragment fragment = (YoutubeSearchFragment) target;
                        if (fragment.isAdded() && !fragment.isDetached()) {
                            // loadMoreBar may be null, in which case nothing is hidden.
                            View loadingView = fragment.loadMoreBar;
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                        return;
                    }
            }
        } catch (Throwable undeclared) {
            // sneakyThrow never returns normally; the throw keyword only ends the method, and the
            // original throwable, checked or not, reaches the caller without being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Nothing is checked here; a mismatched kind and target only fails when run executes.
     */
    public ActionRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Rethrows checked exceptions (e.g. from close()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
