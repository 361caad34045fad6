package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.ads.ActivityUtils;
import app.ads.RemoteConfigLoader;
import feed.reader.app.model.AppUpdate;

public final class UpdateClickListener implements View.OnClickListener {
  public final Dialog dialog;
  public final boolean allowLaunch;
  public final BaseActivity activity;
  public final AppUpdate update;

  public UpdateClickListener(
      BaseActivity baseActivity, AppUpdate appUpdate, boolean z, Dialog dialog) {
    this.activity = baseActivity;
    this.update = appUpdate;
    this.allowLaunch = z;
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    BaseActivity baseActivity = this.activity;
    baseActivity.getClass();
    AppUpdate appUpdate = this.update;
    // Uses the update's own URL when it is set, otherwise a store link for the package from
    // RemoteConfigLoader.
    String format =
        (!TextUtils.isEmpty(appUpdate.url))
            ? appUpdate.url
            : String.format("market://details?id=%s", RemoteConfigLoader.getAppPackageName());
    // The installed app is launched only for install-type updates the caller marked launchable. If
    // the package has no launch intent, the URL is opened instead.
    if (appUpdate.isInstall && this.allowLaunch) {
      Intent launchIntentForPackage =
          baseActivity.getPackageManager().getLaunchIntentForPackage(appUpdate.packageName);
      if (launchIntentForPackage != null) {
        baseActivity.startActivity(launchIntentForPackage);
      } else {
        ActivityUtils.openUrl(baseActivity, format);
      }
    } else {
      ActivityUtils.openUrl(baseActivity, format);
    }
    // The dialog closes after every click, whichever path ran.
    this.dialog.dismiss();
  }
}
