/*
 * Handles a tap on the Telegram row by passing the fragment's activity, share bundle and the
 * TELEGRAM target to shareDynamicLink, then closing the dialog.
 */
package app.dialogs;

import android.view.View;

import model.ShareTarget;

public final class TelegramShareClickListener implements View.OnClickListener {
    public final ShareDialogFragment fragment;

    public TelegramShareClickListener(ShareDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ShareTarget target = ShareTarget.TELEGRAM;
        fragment.shareDynamicLink(fragment.getActivity(), fragment.shareBundle, target);
        // getDialog can return null, for example once the dialog is gone, so dismiss is guarded.
        if (fragment.getDialog() != null) {
            fragment.getDialog().dismiss();
        }
    }
}
