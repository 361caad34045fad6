package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import feed.reader.app.model.AppUpdate;

/**
 * The device checks BaseActivity and NoneActivity run before a screen is shown.
 */
public final class g3_2 {
    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/system/xbin/su",
            "/system/bin/su", "/system/bin/failsafe/su", "/system/sd/xbin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/data/local/su", "/su/bin/su"};

    /**
     * True when the Build values are those of an emulator.
     */
    public static boolean h() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic")
                        && String.valueOf(Build.DEVICE).startsWith("generic"))
                || product.contains("sdk") || product.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }

    /**
     * True when the system is signed with test keys or an su binary is installed.
     */
    public static boolean i() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True unless the update JSON asks to check the installer and this app was installed by none
     * of its installers (the Play store when it names none).
     */
    public static boolean j(Context context) {
        String json = FirebaseRemoteConfig.getInstance().getString("app_new_update_dialog_json");
        if (TextUtils.isEmpty(json)) {
            return true;
        }
        AppUpdate update = new Gson().fromJson(json, AppUpdate.class);
        if (!update.isCheckInstaller) {
            return true;
        }
        ArrayList<String> installers = update.installers;
        if (installers == null || installers.isEmpty()) {
            installers = new ArrayList<>();
            installers.add("com.android.vending");
        }
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && installers.contains(installer);
    }
}
