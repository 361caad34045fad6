package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
  public final boolean cancelable;
  public final Dialog dialog;
  public final BaseActivity activity;

  public ExitClickListener(
      BaseActivity activity, boolean cancelable, Dialog dialog) {
    this.activity = activity;
    this.cancelable = cancelable;
    this.dialog = dialog;
  }

  /**
   * When cancelable is false the whole task is closed, falling back to finishing only this
   * activity. When it is true only the dialog is dismissed.
   */
  public final void onClick(View view) {
    if (!this.cancelable) {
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
