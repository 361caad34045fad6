package app.ui.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
  public final boolean finishAll;
  public final Dialog dialog;
  public final BaseActivity activity;

  public ExitClickListener(
      BaseActivity baseActivity, boolean z, Dialog dialog) {
    this.activity = baseActivity;
    this.finishAll = z;
    this.dialog = dialog;
  }

  /**
   * When finishAll is false the whole task is closed, falling back to finishing only this
   * activity. When it is true only the dialog is dismissed.
   */
  public final void onClick(View view) {
    Activity activity = this.activity;
    activity.getClass();
    if (!this.finishAll) {
      try {
        activity.finishAffinity();
      } catch (Exception ignored) {
        activity.finish();
      }
    } else {
      this.dialog.dismiss();
    }
  }
}
