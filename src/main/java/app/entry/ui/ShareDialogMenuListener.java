/*
 * Opens a share dialog for a link from the entry detail screen. When the link is the entry's own
 * url, the dialog also carries the fragment's title and summary; any other link is shared with an
 * empty title and description.
 */
package app.entry.ui;

import android.text.TextUtils;
import android.view.MenuItem;

import com.app.brazilnoticias.R;

import app.dialogs.ShareDialogFragment;
import app.ads.ActivityUtils;

public final class ShareDialogMenuListener implements MenuItem.OnMenuItemClickListener {

    public final EntryDetailFragment fragment;
    public final String url;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Stays empty unless the link is the entry's own url.
        String title = "";
        if (!TextUtils.isEmpty(url)) {
            String description;
            try {
                // Title and description are only known for the entry's own link
                if (url.equals(fragment.url)) {
                    title = fragment.title;
                    description = fragment.summary;
                } else {
                    description = "";
                }
            } catch (Exception e) {
                // If reading the fragment's fields throws, the description falls back to empty,
                // and the title keeps whatever was read before the throw.
                description = "";
            }
            // The url is passed in two places and the first argument is null; the app's own scheme
            // string from resources goes along as the last argument.
            ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(ActivityUtils.buildShareBundle(null, title, url, description, url, fragment.getString(R.string.scheme_my_app)));
            dialogFragment.show(fragment.getParentFragmentManager(), dialogFragment.getTag());
        }
        // Returning false leaves the click unconsumed, so the menu's normal item handling still
        // runs afterwards.
        return false;
    }

    public ShareDialogMenuListener(EntryDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }
}
