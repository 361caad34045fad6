package app.ui.listeners;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.internal.ads.g3_2;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;

import app.ads.ActivityUtils;
import app.ads.NetworkUtils;
import app.ads.NotificationHelper;
import app.ads.RemoteConfigLoader;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import config.RemoteConfig;
import feed.reader.app.StartActivity;
import feed.reader.app.model.AppUpdate;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.NoneActivity;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Base activity that reacts to the USB debugging state and shows the remote-configured update
 * dialog. It also configures the ad SDKs and sends the user to NoneActivity when
 * redirectIfBlocked's checks hit.
 */
public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
  public UsbStateReceiver usbReceiver;
  public Dialog updateDialog;
  public Dialog adbDialog;

  /**
   * Holds the activity weakly so a registered receiver does not keep a destroyed activity alive.
   * Broadcasts for a destroyed or finishing activity are ignored.
   */
  public static final class UsbStateReceiver extends BroadcastReceiver {
    public final WeakReference<BaseActivity> activityRef;

    public UsbStateReceiver(BaseActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      BaseActivity activity = activityRef.get();
      if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
        // True only for a USB_STATE broadcast that reports connected. getExtras() must be non-null
        // for this action.
        boolean isAdbEnabled =
            intent.getAction().equalsIgnoreCase("android.hardware.usb.action.USB_STATE")
                && intent.getExtras().getBoolean("connected");

        if (isAdbEnabled) {
          boolean checkUsb = RemoteConfig.getInstance().getBoolean("is_check_usb");
          // A connection alone is not enough: the remote flag is_check_usb must be on and the
          // adb_enabled setting must read 1.
          isAdbEnabled =
              checkUsb
                  && Settings.Secure.getInt(activity.getContentResolver(), "adb_enabled", 0) == 1;
        }

        if (isAdbEnabled) {
          // Outside the MainActivity home, the activity is replaced by MainActivity. The warning
          // dialog is shown only there.
          if (!Objects.equals(activity.getActivityClass(), MainActivity.class)) {
            Intent intent2 = new Intent();
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent2.setClass(activity, MainActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent2);
            activity.finish();
          } else {
            // The dialog is built only when none is showing, so repeated broadcasts do not stack
            // dialogs. It cannot be cancelled, which leaves only exit or developer settings.
            if (activity.adbDialog == null || !activity.adbDialog.isShowing()) {
              activity.adbDialog = new Dialog(activity, R.style.MyDialog);
              activity.adbDialog.setCancelable(false);
              activity.adbDialog.setContentView(R.layout.dialog_adb);
              activity.adbDialog.getWindow().getAttributes().windowAnimations =
                  R.style.DialogAnimation;

              Button btnExit = activity.adbDialog.findViewById(R.id.btnExit);
              Button btnDisable = activity.adbDialog.findViewById(R.id.btnDisable);

              btnExit.setOnClickListener(new RootExitListener(0, activity));
              btnDisable.setOnClickListener(new OpenDevSettingsListener(this, activity));
              btnDisable.setOnLongClickListener(new ButtonLabelToastListener(activity, btnDisable));
              // However the warning goes, screenshots are allowed again.
              activity.adbDialog.setOnDismissListener(d -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE));
            }
            if (activity.adbDialog != null && !activity.adbDialog.isShowing()) {
              activity.adbDialog.show();
              // Secure window: no screenshots while the ADB warning is shown
              activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
          }
        } else {
          // Any broadcast that fails one of the conditions hides the warning.
          if (activity.adbDialog != null && activity.adbDialog.isShowing()) {
            activity.adbDialog.dismiss();
          }
        }
      }
    }
  }

  /**
   * Subclasses report their home activity class. Only MainActivity gets the ADB dialog in place.
   */
  public abstract Class<?> getActivityClass();

  /**
   * Reads the update from the JSON in app_new_update_dialog_json, but only while the stored popup
   * flag is still true (default true).
   */
  public final void showUpdateDialog() {
    String remoteConfig = RemoteConfig.getInstance().getString("app_new_update_dialog_json");
    if (androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("is_popup_app_new_update_dialog", true)
        && !TextUtils.isEmpty(remoteConfig)) {

      AppUpdate update = new Gson().fromJson(remoteConfig, AppUpdate.class);
      int versionCode = update.versionCode;
      boolean cancelable = update.isCancelable;

      // When g3_2.j(this) is false, the user is sent to NoneActivity before any dialog appears.
      if (!g3_2.j(this)) {
        Intent intent = new Intent();
        intent.setClass(this, NoneActivity.class);
        intent.setFlags(65536);
        startActivity(intent);
        finish();
        return;
      }

      // A versionCode of 5 or less shows nothing; 6 or more shows the dialog.
      if (versionCode > 5) {
        // A cancelable update clears the flag so it appears only once. A required one keeps it
        // true, so it shows on every start.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putBoolean("is_popup_app_new_update_dialog", !cancelable)
            .apply();

        String title = getString(R.string.dialog_new_version_title);
        String txtTitle = update.title;
        // Remote title and message replace the resource text only when they are non-empty and
        // differ ignoring case.
        if (!TextUtils.isEmpty(txtTitle) && !txtTitle.equalsIgnoreCase(title)) {
          title = txtTitle;
        }

        String message =
            cancelable
                ? getString(R.string.dialog_new_version_message)
                : getString(R.string.dialog_new_version_message_required);
        // Required updates take message_required instead of message.
        String txtMessage = cancelable ? update.message : update.message_required;
        if (!TextUtils.isEmpty(txtMessage) && !txtMessage.equalsIgnoreCase(message)) {
          message = txtMessage;
        }

        String buttonLabel = getString(R.string.download);
        if (update.isInstall) {
          buttonLabel = getString(R.string.dialog_button_install);
        } else if (update.isUpdate) {
          buttonLabel = getString(R.string.dialog_button_update);
        }

        // If the target package is already installed, the button offers to open it instead of
        // installing, updating or downloading.
        boolean allowLaunch = ActivityUtils.isAppInstalled(this, update.packageName);
        String ctaLabel = allowLaunch ? getString(R.string.action_open) : buttonLabel;

        updateDialog = new Dialog(this, R.style.MyDialog);
        updateDialog.setCancelable(cancelable);
        updateDialog.setContentView(R.layout.dialog_app_update);

        Window window = updateDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;

        TextView titleText = updateDialog.findViewById(R.id.dialogTitle);
        TextView msgText = updateDialog.findViewById(R.id.dialogMessage);
        Button btnCancel = updateDialog.findViewById(R.id.btnCancel);
        Button btnCta = updateDialog.findViewById(R.id.btnCta);

        titleText.setText(title);
        msgText.setText(message);
        btnCta.setText(ctaLabel);

        // For a cancelable update, cancel closes only the dialog. For a required one it closes the
        // whole task.
        btnCancel.setOnClickListener(new ExitClickListener(this, cancelable, updateDialog));
        btnCancel.setOnLongClickListener(new ButtonLabelToastListener(this, btnCancel));
        btnCta.setOnClickListener(
            new UpdateClickListener(this, update, allowLaunch, updateDialog));
        btnCta.setOnLongClickListener(new ButtonLabelToastListener(this, btnCta));

        updateDialog.show();
      }
    }
  }

  /**
   * Restarts at StartActivity with is_go_home set, then finishes this activity.
   */
  public final void openHome(Context context) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.setClass(context, StartActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.putExtra("is_go_home", true);
    startActivity(intent);
    finish();
  }

  /**
   * Any of the three checks sends the user to NoneActivity and finishes this activity. It runs on
   * every resume and every focus change.
   */
  public final void redirectIfBlocked() {
    boolean blocked =
        g3_2.h()
            || g3_2.i()
            || NetworkUtils.isVpnConnected(this);
    if (blocked) {
      Intent intent = new Intent();
      intent.setClass(this, NoneActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      startActivity(intent);
      finish();
    }
  }

  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // The receiver exists only if USB debugging was on at creation. It is registered in onResume
    // and unregistered in onPause.
    boolean isCheckUsb = RemoteConfig.getInstance().getBoolean("is_check_usb");
    if (isCheckUsb && Settings.Secure.getInt(getContentResolver(), "adb_enabled", 0) == 1) {
      usbReceiver = new UsbStateReceiver(this);
    }

    // Ad requests are tagged as neither child-directed nor under the age of consent, with content
    // up to MA. The IronSource metadata repeats these settings.
    RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
    builder.setTagForChildDirectedTreatment(0);
    builder.setTagForUnderAgeOfConsent(0);
    builder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA);
    MobileAds.setRequestConfiguration(builder.build());

    IronSource.setUserId(IronSource.getAdvertiserId(this));
    IronSource.shouldTrackNetworkState(this, true);
    IronSource.setConsent(RemoteConfig.getInstance().getBoolean("has_consent"));
    IronSource.setMetaData("do_not_sell", "true");
    IronSource.setMetaData("is_child_directed", "false");
    IronSource.setMetaData("AdMob_TFCD", "false");
    IronSource.setMetaData("AdMob_TFUA", "false");
    IronSource.setMetaData("AdMob_MaxContentRating", "MAX_AD_CONTENT_RATING_MA");
    IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
    IronSource.setMetaData("META_Mixed_Audience", "true");
    IronSource.setMetaData("Pangle_COPPA", "0");

    // From API 33 notifications need a runtime permission. 10101 is the request code passed back
    // to the result callback.
    boolean isNotificationsPermissionRequired = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    if (isNotificationsPermissionRequired
        && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(
          this, new String[] {"android.permission.POST_NOTIFICATIONS"}, 10101);
    }
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public void onPause() {
    super.onPause();
    if (usbReceiver != null) {
      unregisterReceiver(usbReceiver);
    }
  }

  public void onResume() {
    super.onResume();
    if (usbReceiver != null) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.hardware.usb.action.USB_STATE");
      registerReceiver(usbReceiver, filter);
    }
    try {
      // Clears all of this app's notifications whenever an activity resumes. Failures are ignored.
      new NotificationHelper(this).getCompatManager().cancelAll();
    } catch (Exception ignored) {
    }
    // Runs last, so the receiver is already registered and notifications are cleared before a
    // possible redirect.
    redirectIfBlocked();
  }

  public final void onStart() {
    super.onStart();
    Context context = getApplicationContext();
    boolean isRemoteConfigFetchComplete =
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("is_remote_config_fetch_complete", true);
    // The fetch also runs when the flag has never been written, because the default is true.
    if (isRemoteConfigFetchComplete) {
      RemoteConfigLoader.fetchRemoteConfig(context);
    }
    try {
      // Errors while building the update dialog, such as malformed JSON, are swallowed so onStart
      // completes.
      showUpdateDialog();
    } catch (Exception ignored) {
    }
  }

  /**
   * Both dialogs close when the activity stops. The update dialog is rebuilt on the next start if
   * its flag still allows it.
   */
  public void onStop() {
    super.onStop();
    if (updateDialog != null && updateDialog.isShowing()) {
      updateDialog.dismiss();
    }
    if (adbDialog != null && adbDialog.isShowing()) {
      adbDialog.dismiss();
    }
  }

  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    redirectIfBlocked();
  }
}
