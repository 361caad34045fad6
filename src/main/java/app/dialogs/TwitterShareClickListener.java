/*
 * Handles a tap on the Twitter row by passing the fragment's activity, share bundle and the
 * TWITTER target to shareDynamicLink, then closing the dialog.
 */
package app.dialogs;

import android.view.View;

import model.ShareTarget;

public final class TwitterShareClickListener implements View.OnClickListener {
    public final ShareDialogFragment fragment;

    public TwitterShareClickListener(ShareDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ShareTarget target = ShareTarget.TWITTER;
        fragment.shareDynamicLink(fragment.getActivity(), fragment.shareBundle, target);
        // getDialog can return null, for example once the dialog is gone, so dismiss is guarded.
        if (fragment.getDialog() != null) {
            fragment.getDialog().dismiss();
        }
    }
}
