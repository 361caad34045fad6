package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public final class ButtonLabelToastListener implements View.OnLongClickListener {
  public final Button button;
  public final BaseActivity activity;

  public ButtonLabelToastListener(
      BaseActivity baseActivity, Button button) {
    this.activity = baseActivity;
    this.button = button;
  }

  /**
   * Shows the button's label as a short toast. Returning false leaves the long click unconsumed.
   */
  public final boolean onLongClick(View view) {
    BaseActivity baseActivity = this.activity;
    baseActivity.getClass();
    Toast.makeText(baseActivity, this.button.getText(), 0).show();
    return false;
  }
}
