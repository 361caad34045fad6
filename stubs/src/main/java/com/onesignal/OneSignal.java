// Stand-in for the OneSignal Android SDK 4 (com.onesignal:OneSignal), not served by any registry
// here.
// The push service is played by deliverRemoteNotification: it hands a received push, in the data
// form the push service delivers, to the notification service extension that the app's manifest
// names in the meta-data com.onesignal.NotificationServiceExtension.
package com.onesignal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class OneSignal {
    static final String TAG = "OneSignal";
    static final String EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension";

    static Context appContext;

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }

    /**
     * Delivers one received push to the app's notification service extension, as the push service
     * would, and returns the event handed to it. The payload holds "title", "alert" (the body),
     * "licon", "bicon" and "custom": {"i": id, "u": launch URL, "a": {additional data, with
     * "actionButtons": [{"id", "text", "icon"}]}} ("custom" may also be that object as a string).
     * Without an extension in the manifest the event is returned untouched.
     */
    public static OSNotificationReceivedEvent deliverRemoteNotification(Context context, JSONObject payload) {
        appContext = context.getApplicationContext();
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(new OSNotification(payload));
        OSRemoteNotificationReceivedHandler handler = notificationServiceExtension(context);
        if (handler != null) {
            handler.remoteNotificationReceived(context, event);
        }
        return event;
    }

    static OSRemoteNotificationReceivedHandler notificationServiceExtension(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String className = metaData == null ? null : metaData.getString(EXTENSION_META_DATA);
            if (className == null) {
                Log.w(TAG, "No class found, not setting up OSRemoteNotificationReceivedHandler");
                return null;
            }
            Object extension = Class.forName(className).getDeclaredConstructor().newInstance();
            if (extension instanceof OSRemoteNotificationReceivedHandler) {
                return (OSRemoteNotificationReceivedHandler) extension;
            }
            Log.w(TAG, className + " is not an OSRemoteNotificationReceivedHandler");
        } catch (Exception e) {
            Log.e(TAG, "Could not set up the notification service extension", e);
        }
        return null;
    }
}
