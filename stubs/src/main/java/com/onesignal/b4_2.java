// Stand-in for an internal class of the OneSignal Android SDK 4 (com.onesignal:OneSignal), not
// served by any registry here; its obfuscated name is the one foreign files use.
// The SDK's preferences: f(file, key, default) reads a string from the named preferences file.
package com.onesignal;

import android.app.ActivityThread;
import android.content.Context;

public class b4_2 {
    /** The SDK's main preferences file. */
    public static final String a = "OneSignal";

    public static String f(String prefsName, String key, String defaultValue) {
        Context context = OneSignal.appContext != null ? OneSignal.appContext : ActivityThread.currentApplication();
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
