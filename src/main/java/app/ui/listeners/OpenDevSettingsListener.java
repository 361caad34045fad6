package app.ui.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

public final class OpenDevSettingsListener implements View.OnClickListener {
  public final BaseActivity.UsbStateReceiver receiver;
  public final BaseActivity activity;

  public OpenDevSettingsListener(
      BaseActivity.UsbStateReceiver receiver, BaseActivity activity) {
    this.receiver = receiver;
    this.activity = activity;
  }

  /**
   * Opens the system developer options screen. The receiver is only checked for null.
   */
  public final void onClick(View view) {
    this.receiver.getClass();
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
    this.activity.startActivity(intent);
  }
}
