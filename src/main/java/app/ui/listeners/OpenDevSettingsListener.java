package app.ui.listeners;

import android.content.Intent;
import android.view.View;

public final class OpenDevSettingsListener implements View.OnClickListener {
  public final BaseActivity.UsbStateReceiver receiver;
  public final BaseActivity activity;

  public OpenDevSettingsListener(
      BaseActivity.UsbStateReceiver usbStateReceiver, BaseActivity baseActivity) {
    this.receiver = usbStateReceiver;
    this.activity = baseActivity;
  }

  /**
   * Opens the system developer options screen. The receiver is only checked for null.
   */
  public final void onClick(View view) {
    this.receiver.getClass();
    Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
    this.activity.startActivity(intent);
  }
}
