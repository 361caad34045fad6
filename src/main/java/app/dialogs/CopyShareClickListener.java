/*
 * Handles a tap on the copy row by passing the fragment's activity, share bundle and the COPY
 * target to shareDynamicLink, then closing the dialog.
 */
package app.dialogs;

import android.view.View;

import model.ShareTarget;

public final class CopyShareClickListener implements View.OnClickListener {
    public final ShareDialogFragment fragment;

    public CopyShareClickListener(ShareDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ShareTarget target = ShareTarget.COPY;
        fragment.shareDynamicLink(fragment.getActivity(), fragment.shareBundle, target);
        // getDialog can return null, for example once the dialog is gone, so dismiss is guarded.
        if (fragment.getDialog() != null) {
            fragment.getDialog().dismiss();
        }
    }
}
