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
      BaseActivity activity, AppUpdate update, boolean allowLaunch, Dialog dialog) {
    this.activity = activity;
    this.update = update;
    this.allowLaunch = allowLaunch;
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    // Uses the update's own URL when it is set, otherwise a store link for the package from
    // RemoteConfigLoader.
    String targetUrl =
        (!TextUtils.isEmpty(update.url))
            ? update.url
            : String.format("market://details?id=%s", RemoteConfigLoader.getAppPackageName());
    // The installed app is launched only for install-type updates the caller marked launchable. If
    // the package has no launch intent, the URL is opened instead.
    if (update.isInstall && this.allowLaunch) {
      Intent launchIntentForPackage =
          activity.getPackageManager().getLaunchIntentForPackage(update.packageName);
      if (launchIntentForPackage != null) {
        activity.startActivity(launchIntentForPackage);
      } else {
        ActivityUtils.openUrl(activity, targetUrl);
      }
    } else {
      ActivityUtils.openUrl(activity, targetUrl);
    }
    // The dialog closes after every click, whichever path ran.
    this.dialog.dismiss();
  }
}
