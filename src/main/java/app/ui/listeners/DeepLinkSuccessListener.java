/*
 * Handles the result of a Firebase pending dynamic link lookup for a DeepLinkActivity. A non-empty
 * link has the youtube or app scheme prefix stripped and is handed to a new
 * DeepLinkActivity.DeepLinkTask. A missing link, an empty link or any exception falls back to
 * activity.handleDeepLink.
 */
package app.ui.listeners;

import android.net.Uri;
import android.text.TextUtils;

import com.app.brazilnoticias.R;
import com.google.android.gms.tasks.OnSuccessListener;

import feed.reader.app.ui.activities.DeepLinkActivity;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public final class DeepLinkSuccessListener implements OnSuccessListener<PendingDynamicLinkData>
{
    private final DeepLinkActivity activity;

    @Override
    public void onSuccess(final PendingDynamicLinkData pendingDynamicLink)
    {
        try
        {
            Uri deepLink = null;
            if (pendingDynamicLink != null && pendingDynamicLink.getLink() != null)
            {
                deepLink = pendingDynamicLink.getLink();
            }
            if (deepLink != null && !TextUtils.isEmpty(deepLink.toString()))
            {
                String urlText = deepLink.toString();

                final String schemeYoutube = activity.getString(R.string.scheme_youtube) + "://";

                // The prefixes are stripped in order, youtube first, then the app scheme. A link
                // starting with both loses both, and a link with neither passes through whole.
                if (urlText.startsWith(schemeYoutube))
                {
                    urlText = urlText.substring(schemeYoutube.length());
                }
                final String schemeNews = activity.getString(R.string.scheme_my_app) + "://";

                if (urlText.startsWith(schemeNews))
                {
                    urlText = urlText.substring(schemeNews.length());
                }
                new DeepLinkActivity.DeepLinkTask(activity, urlText).execute();
            }
            else
            {
                activity.handleDeepLink();
            }
        }
        catch (Exception e)
        {
            // Exceptions, such as one from starting the task, take the same fallback as an absent
            // link.
            activity.handleDeepLink();
        }
    }

    public DeepLinkSuccessListener(final DeepLinkActivity activity)
    {
        this.activity = activity;
    }
}
