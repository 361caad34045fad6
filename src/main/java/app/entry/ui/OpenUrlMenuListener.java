/*
 * Menu click handler that hands its fixed, non-empty link from the entry detail screen to
 * ActivityUtils.openUrl.
 */
package app.entry.ui;

import android.text.TextUtils;
import android.view.MenuItem;

import app.ads.ActivityUtils;

public final class OpenUrlMenuListener implements MenuItem.OnMenuItemClickListener {

    public final EntryDetailFragment fragment;
    public final String url;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (!TextUtils.isEmpty(url)) {
            ActivityUtils.openUrl(fragment.requireActivity(), url);
        }
        // Returning false leaves the click unconsumed, so the menu's normal item handling still
        // runs afterwards.
        return false;
    }

    public OpenUrlMenuListener(EntryDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }
}
