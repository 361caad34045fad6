/*
 * Menu item listener that passes the url given at construction to ActivityUtils.openUrl, and does
 * nothing when that url is null or empty.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.MenuItem;

import app.ads.ActivityUtils;
import feed.reader.app.ui.activities.MyWebViewActivity;

public final class OpenLinkMenuListener implements MenuItem.OnMenuItemClickListener
{
    private final MyWebViewActivity activity;
    private final String url;

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem)
    {
        if (!TextUtils.isEmpty(url))
        {
            ActivityUtils.openUrl(activity, url);
        }
        // Returns false, so the click is not marked as handled and normal menu processing
        // continues.
        return false;
    }

    public OpenLinkMenuListener(final MyWebViewActivity activity, final String url)
    {
        this.activity = activity;
        this.url = url;
    }
}
