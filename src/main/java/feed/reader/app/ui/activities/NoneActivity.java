/*
 * Shows a full-screen, non-cancelable dialog that blocks use of the app, and re-runs the choice
 * each time the activity resumes or its window focus changes. showBlockingDialog tests conditions
 * in a fixed order and shows at most one dialog per call. When g3_2.j returns false it hands off
 * to showAppUpdateDialog, which builds an install prompt from a remote config JSON value.
 * Otherwise the emulator, root and VPN dialogs follow in turn. Each dialog's buttons get listeners
 * that receive this activity, and back navigation closes the whole task affinity.
 */
package feed.reader.app.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.brazilnoticias.R;
import com.google.android.gms.internal.ads.g3_2;
import com.google.gson.Gson;

import config.RemoteConfig;

import feed.reader.app.model.AppUpdate;

import app.ads.ActivityUtils;
import app.ads.NetworkUtils;
import app.ads.RemoteConfigLoader;

import app.ui.listeners.EmulatorExitListener;
import app.ui.listeners.ExitDialogClickListener;
import app.ui.listeners.LongClickToastListener;
import app.ui.listeners.RootExitListener;
import app.ui.listeners.UpdateCtaClickListener;
import app.ui.listeners.UpdateCtaLongClickListener;
import app.ui.listeners.VpnExitListener;

public class NoneActivity extends AppCompatActivity {
    /**
     * Passed as the first argument to VpnExitListener; RootExitListener receives 1 in the same
     * position.
     */
    public static final int DEFAULT_ID = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_none);

        Window window = this.getWindow();
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings and off
        // non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

    }

    @Override
    public final void onResume() {
        super.onResume();
        showBlockingDialog();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Called whether focus was gained or lost, so each focus change runs the checks again and
        // can build another dialog.
        showBlockingDialog();
    }

    public final void showBlockingDialog() {
        // Any exception thrown while checking or building a dialog is swallowed, which leaves the
        // activity's own layout on screen with no dialog.
        try {
            if (!g3_2.j(this)) {
                showAppUpdateDialog();
            } else if (g3_2.h()) {
                Dialog dialogEmulator = new Dialog(this, R.style.MyDialog);
                // Not cancelable, so back and outside touches leave it open; only the exit
                // button's listener acts.
                dialogEmulator.setCancelable(false);
                dialogEmulator.setContentView(R.layout.dialog_emulator);
                WindowManager.LayoutParams wmlp = dialogEmulator.getWindow().getAttributes();
                wmlp.windowAnimations = R.style.DialogAnimation;

                Button button = dialogEmulator.findViewById(R.id.btnExit);
                button.setOnClickListener(new EmulatorExitListener(this));

                dialogEmulator.show();
            } else if (g3_2.i()) {
                Dialog dialogRootDevice = new Dialog(this, R.style.MyDialog);
                dialogRootDevice.setCancelable(false);
                dialogRootDevice.setContentView(R.layout.dialog_root);
                WindowManager.LayoutParams wmlp = dialogRootDevice.getWindow().getAttributes();
                wmlp.windowAnimations = R.style.DialogAnimation;

                Button button = dialogRootDevice.findViewById(R.id.btnExit);
                button.setOnClickListener(new RootExitListener(1, this));

                dialogRootDevice.show();
            } else if (NetworkUtils.isVpnConnected(this)) {
                Dialog dialogVpn = new Dialog(this, R.style.MyDialog);
                dialogVpn.setCancelable(false);
                dialogVpn.setContentView(R.layout.dialog_vpn);
                WindowManager.LayoutParams wmlp = dialogVpn.getWindow().getAttributes();
                wmlp.windowAnimations = R.style.DialogAnimation;

                Button button = dialogVpn.findViewById(R.id.btnExit);
                button.setOnClickListener(new VpnExitListener(DEFAULT_ID, this));

                dialogVpn.show();
            }
        } catch (Exception ignore) {
        }
    }

    public final void showAppUpdateDialog() {
        // An empty or missing value stops here, so no update dialog appears. Because
        // showBlockingDialog took this branch, no other dialog is shown either.
        String json = RemoteConfig.getInstance().getString("app_new_update_dialog_json");
        if (TextUtils.isEmpty(json)) {
            return;
        }

        AppUpdate appUpdate = (AppUpdate) new Gson().fromJson(json, AppUpdate.class);

        // Checked again so the dialog is skipped when g3_2.j returns true, even when this method
        // is called directly rather than through showBlockingDialog.
        if (g3_2.j(this)) {
            return;
        }

        String title = getString(R.string.dialog_install_play_version_title);
        String message = getString(R.string.dialog_install_play_version_message);
        String btnInstallTitle = getString(R.string.dialog_button_install);

        String updateUrl = !TextUtils.isEmpty(appUpdate.url) ? appUpdate.url
                : String.format("market://details?id=%s", RemoteConfigLoader.getAppPackageName());

        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_app_update);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;

        TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
        TextView dialogMessage = dialog.findViewById(R.id.dialogMessage);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnCta = dialog.findViewById(R.id.btnCta);

        dialogTitle.setText(title);
        dialogMessage.setText(message);
        btnCta.setText(btnInstallTitle);

        // Cancel's listener gets the dialog; the call-to-action's listener also receives the
        // resolved updateUrl.
        btnCancel.setOnClickListener(new ExitDialogClickListener(this, dialog));
        btnCancel.setOnLongClickListener(new LongClickToastListener(this, btnCancel));
        btnCta.setOnLongClickListener(new UpdateCtaLongClickListener(this, btnCta));
        btnCta.setOnClickListener(new UpdateCtaClickListener(this, dialog, updateUrl));

        dialog.show();
    }

    @Override
    public final void onBackPressed() {
        try {
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity; if it throws, the default back behaviour runs instead.
            finishAffinity();
        } catch (Exception ignore) {
            super.onBackPressed();
        }

        // Runs after either path, so the exit hook is invoked on every back press.
        ActivityUtils.onExit(this);
    }
}
