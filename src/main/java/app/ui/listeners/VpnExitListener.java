package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import app.dialogs.ShareDialogFragment;
import feed.reader.app.ui.activities.NoneActivity;
import model.ShareTarget;

/**
 * One click handler for two targets. kind 0 expects a NoneActivity and any other value a
 * ShareDialogFragment. A target that does not match kind throws on the cast.
 */
public final class VpnExitListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public VpnExitListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  public final void onClick(View view) {
    switch (this.kind) {
      case 0:
        NoneActivity noneActivity = (NoneActivity) this.target;
        noneActivity.onBackPressed();
        return;
      default:
        ShareDialogFragment shareDialogFragment = (ShareDialogFragment) this.target;
        shareDialogFragment.getClass();
        // Shares to WhatsApp, then closes the share dialog if one was created.
        ShareTarget shareTarget = ShareTarget.WHATSAPP;
        shareDialogFragment.shareDynamicLink(
            shareDialogFragment.requireActivity(), shareDialogFragment.shareBundle, shareTarget);
        Dialog dialog = shareDialogFragment.getDialog();
        if (dialog != null) {
          dialog.dismiss();
          return;
        }
        return;
    }
  }
}
