/*
 * Menu item listener that opens the share dialog for the given url from MyWebViewActivity. Title
 * and thumbnail come from the activity's extraBundle only when its b_url equals this url. Any
 * other url is shared with an empty title and thumbnail, and the report button is switched off.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.app.brazilnoticias.R;

import app.ads.ActivityUtils;
import app.dialogs.ShareDialogFragment;
import feed.reader.app.ui.activities.MyWebViewActivity;

public final class ShareDialogMenuListener implements MenuItem.OnMenuItemClickListener
{
    private final MyWebViewActivity activity;
    private final String url;

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem)
    {
        if (!TextUtils.isEmpty(url))
        {
            String entryTitle = "";
            String entryThumbUrl = "";

            // A null extraBundle throws here and is caught, leaving both values as empty strings.
            try
            {
                if (url.equals(activity.extraBundle.getString("b_url", "")))
                {
                    entryTitle = activity.extraBundle.getString("title", "");
                    entryThumbUrl = activity.extraBundle.getString("thumb_url", "");
                }
            }
            catch (Exception ignored)
            {
            }

            // The url fills both the link argument and the argument the radio share uses for its
            // logo url, with the app scheme string last.
            final Bundle iBundle = ActivityUtils
                    .buildShareBundle(null, entryTitle, url, entryThumbUrl,
                            url, activity.getString(R.string.scheme_my_app));
            // Don't show 'Report page' option
            iBundle.putBoolean("show_report_button", false);
            final ShareDialogFragment shareDialog = ShareDialogFragment
                    .newInstance(iBundle);
            shareDialog.show(activity.getSupportFragmentManager(), shareDialog.getTag());
        }

        return false;
    }

    public ShareDialogMenuListener(final MyWebViewActivity activity, final String url)
    {
        this.activity = activity;
        this.url = url;
    }
}
