/*
 * Reacts to shared preference changes that act as ad and UI events, for one of three targets
 * chosen by kind: 0 a MyWebViewActivity, 1 a YoutubePlayerFsActivity, any other value a
 * MavListFragment. For the web activity it rebuilds ads when the temporary hide-ad flag flips.
 * When an interstitial closes, it resumes what the ad interrupted: back navigation, a pending
 * link, a pending download or a reload. The player finishes after a closed ad if back was pressed,
 * and the list fragment scrolls to top or opens a stored video. Delayed work goes to a main-looper
 * Handler, so it runs on the UI thread.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ActivityUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import app.ui.mav.MavListFragment;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;
import app.tasks.ActionRunnable;
import app.tasks.ActivityRunnable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class WebPrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * target must match the class the chosen branch casts to, or the cast throws
     * ClassCastException.
     */
    private final int kind;
    private final Object target;

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sp, final String key)
    {
        switch (kind)
        {
            case 0:
                final MyWebViewActivity webActivity = (MyWebViewActivity) target;

                // A null key fails contains and so never reaches the string switch below.
                final List<String> keysList = Arrays.asList("is_temporary_hide_ad", "on_interstitial_ad_opened",
                        "on_interstitial_ad_closed", "on_interstitial_ad_failed");

                if (keysList.contains(key))
                {
                    switch (key)
                    {
                        case "is_temporary_hide_ad":
                            // With ads hidden, top and bottom ads are destroyed and ActionRunnable
                            // with code 3 is posted. It waits the remote banner delay when banner
                            // ads are enabled, and 0 ms otherwise.
                            if (Prefs.isTemporaryHideAd(webActivity))
                            {
                                webActivity.destroyTopAds();
                                webActivity.destroyBottomAds();

                                final boolean shouldLoadBannerAd =  webActivity.isBannerAdsEnabled();
                                final long millis = RemoteConfigLoader.getOnShowBannerDelayMillis();

                                final Handler handler = new Handler(Looper.getMainLooper());
                                final ActionRunnable r = new ActionRunnable(3, webActivity);

                                // The short delay applies only when banner ads are enabled
                                if (shouldLoadBannerAd)
                                {
                                    handler.postDelayed(r, TimeUnit.MILLISECONDS.toMillis(millis));
                                }
                                else
                                {
                                    handler.postDelayed(r, 0L);
                                }
                            }
                            else
                            {
                                // With ads allowed again, fullscreen ads are destroyed and
                                // scheduleBannerLoad(false) runs after the remote banner delay.
                                webActivity.destroyFullscreenAds();

                                // Short delay to reload
                                final long millis = RemoteConfigLoader
                                        .getOnShowBannerDelayMillis();
                                final Handler handler = new Handler(Looper.getMainLooper());
                                final Runnable r = () -> webActivity.scheduleBannerLoad(false);
                                handler.postDelayed(r, TimeUnit.MILLISECONDS.toMillis(millis));
                            }
                            break;
                        case "on_interstitial_ad_closed":
                            // When back navigation was requested, ActivityRunnable with code 2
                            // runs 50 ms later. No pending link, download or reload is handled in
                            // that case.
                            if (webActivity.backNavigationRequested)
                            {
                                final Handler handler = new Handler(Looper.getMainLooper());
                                final ActivityRunnable r = new ActivityRunnable(2, webActivity);
                                long delayMillis = TimeUnit.MILLISECONDS.toMillis(50);
                                handler.postDelayed(r, delayMillis);
                            }
                            else
                            {
                                // Otherwise the next interstitial is scheduled first. Then exactly
                                // one follow-up runs, in order of priority: a pending link, then a
                                // pending download, then a reload.
                                webActivity.scheduleInterstitialAutoLoad(webActivity);

                                if (!TextUtils.isEmpty(webActivity.pendingLinkUrl))
                                {
                                    // Proceed to open link
                                    final String link = webActivity.pendingLinkUrl;

                                    // A pending link can trigger another interstitial. It stays in
                                    // pendingLinkUrl, so the next close event returns here and
                                    // opens the link once no ad is available.
                                    final boolean isShowAd = webActivity.isInterstitialAvailable();

                                    if (isShowAd)
                                    {
                                        // Store link for use after the current ad cycle
                                        webActivity.pendingLinkUrl = link;
                                        webActivity.showInterstitial(webActivity);
                                    }
                                    else
                                    {
                                        // Open link and reset
                                        ActivityUtils.openUrl(webActivity, link);
                                        webActivity.pendingLinkUrl = null;
                                    }
                                }
                                else if (!TextUtils.isEmpty(webActivity.pendingDownloadUrl))
                                {
                                    // Open link and reset
                                    final String link = webActivity.pendingDownloadUrl;
                                    ActivityUtils.openUrl(webActivity, link);
                                    webActivity.pendingDownloadUrl = null;
                                }
                                else
                                {
                                    webActivity.reloadWebView(true);
                                }
                            }

                            break;
                        case "on_interstitial_ad_opened":
                            // While the ad shows, a requested back navigation blanks the page;
                            // otherwise loading stops. When nothing is pending, the close branch's
                            // reloadWebView(true) loads the page again.
                            if (webActivity.webView != null)
                            {
                                if (webActivity.backNavigationRequested)
                                {
                                    webActivity.webView.loadUrl("about:blank");
                                }
                                else
                                {
                                    webActivity.webView.stopLoading();
                                }
                            }
                            break;
                        case "on_interstitial_ad_failed":
                            // A failed ad only reschedules loading. Nothing here clears
                            // pendingLinkUrl or pendingDownloadUrl.
                            webActivity.scheduleInterstitialAutoLoad(webActivity);
                            break;
                    }
                }
                break;
            case 1:
                final YoutubePlayerFsActivity youtubePlayer = (YoutubePlayerFsActivity) target;

                final List<String> keysList2 = Arrays.asList("on_interstitial_ad_closed", "on_interstitial_ad_failed");

                if (keysList2.contains(key))
                {
                    switch (key)
                    {
                        case "on_interstitial_ad_closed":
                            // Only a close that follows a back press finishes the player, 50 ms
                            // later, and then runs ActivityUtils.onExit.
                            if (youtubePlayer.backPressed)
                            {
                                final Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(() -> {
                                    youtubePlayer.finish();
                                    ActivityUtils.onExit(youtubePlayer);
                                }, TimeUnit.MILLISECONDS.toMillis(50));
                            }
                            break;
                        case "on_interstitial_ad_failed":
                            // Set to true here; no branch of this listener resets it.
                            youtubePlayer.loadAdOnPlay = true;
                            break;
                    }
                }
                break;
            default:
                final MavListFragment listFragment = (MavListFragment) target;

                final List<String> keysList3 = Arrays
                        .asList("pref_toolbar_clicked", "on_interstitial_ad_closed");

                // The fragment must be added and not being removed before its list or pending
                // video is touched.
                if (listFragment.isAdded() && !listFragment.isRemoving() && keysList3.contains(key))
                {
                    switch (key)
                    {
                        case "pref_toolbar_clicked":
                            final RecyclerView recyclerView = listFragment.listView;
                            if (recyclerView != null)
                            {
                                // Put list to top
                                recyclerView.scrollToPosition(0);
                            }
                            break;
                        case "on_interstitial_ad_closed":
                            // The lambda reads pendingBundle again when it runs with a 0 ms delay,
                            // so the value at that moment is what openVideo receives.
                            final BaseBundle pendingBundle = listFragment.pendingBundle;
                            if (pendingBundle != null && !pendingBundle.isEmpty())
                            {
                                final Handler handler = new Handler(Looper.getMainLooper());
                                final Runnable r = () -> listFragment.openVideo(listFragment.pendingBundle);
                                long delayMillis = TimeUnit.MILLISECONDS.toMillis(0);
                                handler.postDelayed(r, delayMillis);
                            }
                            break;
                    }

                }
        }
    }

    public WebPrefChangeListener(final int kind, final Object target)
    {
        this.kind = kind;
        this.target = target;
    }
}
