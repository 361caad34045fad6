/*
 * Intercepts WebView download requests in MyWebViewActivity. When an interstitial is available,
 * the url is stored in pendingDownloadUrl and the ad is shown. Otherwise the url opens at once
 * through ActivityUtils.openUrl.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.webkit.DownloadListener;

import app.ads.ActivityUtils;
import feed.reader.app.ui.activities.MyWebViewActivity;

public final class DownloadStartListener implements DownloadListener
{
    private final MyWebViewActivity activity;

    @Override
    public void onDownloadStart(final String url, final String userAgent,
                                final String contentDisposition, final String mimetype,
                                final long contentLength)
    {
        // Null or empty urls are ignored, and any exception is swallowed so it does not propagate
        // into the WebView callback.
        try
        {
            if (TextUtils.isEmpty(url))
            {
                return;
            }
            // Check whether to show an ad before opening the link
            final boolean isShowAd = activity.isInterstitialAvailable();

            if (isShowAd)
            {
                // Store link for use after the current ad cycle
                activity.pendingDownloadUrl = url;
                activity.showInterstitial(activity);
            }
            else
            {
                // Open link
                ActivityUtils.openUrl(activity, url);
            }
        }
        catch (Exception ignored)
        {
        }
    }

    public DownloadStartListener(final MyWebViewActivity activity)
    {
        this.activity = activity;
    }
}
