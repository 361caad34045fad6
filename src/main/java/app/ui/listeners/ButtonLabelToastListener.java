package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public final class ButtonLabelToastListener implements View.OnLongClickListener {
  public final Button button;
  public final BaseActivity activity;

  public ButtonLabelToastListener(
      BaseActivity activity, Button button) {
    this.activity = activity;
    this.button = button;
  }

  /**
   * Shows the button's label as a short toast. Returning false leaves the long click unconsumed.
   */
  public final boolean onLongClick(View view) {
    Toast.makeText(this.activity, this.button.getText(), Toast.LENGTH_SHORT).show();
    return false;
  }
}
