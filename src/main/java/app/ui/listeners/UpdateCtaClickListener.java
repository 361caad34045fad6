package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import app.ads.ActivityUtils;
import feed.reader.app.ui.activities.NoneActivity;

/**
 * The install button of NoneActivity's update dialog: opens the update's URL and closes the
 * dialog, which the next resume shows again.
 */
public final class UpdateCtaClickListener implements View.OnClickListener {
    private final NoneActivity activity;
    private final Dialog dialog;
    private final String url;

    public UpdateCtaClickListener(final NoneActivity activity, final Dialog dialog, final String url) {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(final View view) {
        ActivityUtils.openUrl(activity, url);
        dialog.dismiss();
    }
}
