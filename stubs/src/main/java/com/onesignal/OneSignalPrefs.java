// Stand-in for an internal class of the OneSignal Android SDK 4 (com.onesignal:OneSignal), not
// served by any registry here.
// The SDK's preferences: getString(file, key, default) reads a string from the named preferences file.
package com.onesignal;

import android.app.ActivityThread;
import android.content.Context;

public class OneSignalPrefs {
    /** The SDK's main preferences file. */
    public static final String PREFS_ONESIGNAL = "OneSignal";

    public static String getString(String prefsName, String key, String defaultValue) {
        Context context = OneSignal.appContext != null ? OneSignal.appContext : ActivityThread.currentApplication();
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
