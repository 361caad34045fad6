/*
 * Handles a tap on the generic Android share row by passing the fragment's activity, share bundle
 * and the ANDROID target to shareDynamicLink, then closing the dialog.
 */
package app.dialogs;

import android.view.View;

import model.ShareTarget;

public final class AndroidShareClickListener implements View.OnClickListener {
    public final ShareDialogFragment fragment;

    public AndroidShareClickListener(ShareDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ShareTarget target = ShareTarget.ANDROID;
        fragment.shareDynamicLink(fragment.getActivity(), fragment.shareBundle, target);
        // getDialog can return null, for example once the dialog is gone, so dismiss is guarded.
        if (fragment.getDialog() != null) {
            fragment.getDialog().dismiss();
        }
    }
}
