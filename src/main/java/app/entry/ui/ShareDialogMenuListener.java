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
        String link = url;
        EntryDetailFragment detailFragment = fragment;
        String title = "";
        if (!TextUtils.isEmpty(link)) {
            String description;
            try {
                // Title and description are only known for the entry's own link
                if (link.equals(detailFragment.url)) {
                    title = detailFragment.title;
                    description = detailFragment.summary;
                } else {
                    description = "";
                }
            } catch (Exception e) {
                description = "";
            }
            ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(ActivityUtils.buildShareBundle(null, title, link, description, link, detailFragment.getString(R.string.scheme_my_app)));
            dialogFragment.show(detailFragment.getParentFragmentManager(), dialogFragment.getTag());
        }
        return false;
    }

    public ShareDialogMenuListener(EntryDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }
}
