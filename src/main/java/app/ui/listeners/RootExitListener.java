package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import app.ads.ActivityUtils;
import app.dialogs.ShareDialogFragment;
import feed.reader.app.ui.activities.NoneActivity;
import model.ShareTarget;

/**
 * kind picks the target type: 0 a BaseActivity, 1 a NoneActivity, any other value a
 * ShareDialogFragment. A mismatched target throws on the cast.
 */
public final class RootExitListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public RootExitListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  public final void onClick(View view) {
    switch (this.kind) {
      case 0:
        BaseActivity baseActivity = (BaseActivity) target;
        try {
          // A failure in finishAffinity is ignored so that exitApp still runs.
          baseActivity.finishAffinity();
        } catch (Exception ignored) {
        }
        ActivityUtils.onExit(baseActivity);
        return;
      case 1:
        NoneActivity noneActivity = (NoneActivity) target;
        noneActivity.onBackPressed();
        return;
      default:
        ShareDialogFragment shareDialogFragment = (ShareDialogFragment) target;
        shareDialogFragment.getClass();
        // Shares to Facebook, then closes the share dialog if one was created.
        ShareTarget shareTarget = ShareTarget.FACEBOOK;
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
