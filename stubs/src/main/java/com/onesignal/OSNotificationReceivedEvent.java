// Stand-in for the OneSignal Android SDK 4 (com.onesignal:OneSignal), not served by any registry
// here.
// complete(notification) would have the SDK show it, complete(null) drops it; here either is
// only logged.
package com.onesignal;

import android.util.Log;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private boolean completed;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public synchronized void complete(OSNotification notification) {
        if (completed) {
            Log.e(OneSignal.TAG, "OSNotificationReceivedEvent already completed");
            return;
        }
        completed = true;
        Log.d(OneSignal.TAG, notification == null ? "Notification not displayed"
                : "Notification displayed: " + notification.getNotificationId());
    }
}
