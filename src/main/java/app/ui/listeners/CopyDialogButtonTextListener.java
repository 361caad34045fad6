package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public final class CopyDialogButtonTextListener implements View.OnLongClickListener {
  public final BaseActivity activity;
  public final Button button;

  public CopyDialogButtonTextListener(
      BaseActivity baseActivity, Button button) {
    this.activity = baseActivity;
    this.button = button;
  }

  /**
   * Toasts the button label briefly. Returning false leaves the long click unconsumed.
   */
  public final boolean onLongClick(View view) {
    CharSequence text = this.button.getText();
    Toast.makeText(this.activity, text, 0).show();
    return false;
  }
}
