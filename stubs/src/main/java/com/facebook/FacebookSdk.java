// Stand-in for the Facebook Android SDK core (com.facebook.android:facebook-core), not served by any
// registry here.
// Like the real SDK's start-up provider, it initialises itself with the running application.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    private static final HashSet<LoggingBehavior> loggingBehaviors = new HashSet<>(Collections.singleton(LoggingBehavior.DEVELOPER_ERRORS));
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            sdkInitialize(ActivityThread.currentApplication());
        }
        return applicationContext;
    }

    public static Set<LoggingBehavior> getLoggingBehaviors() {
        synchronized (loggingBehaviors) {
            return Collections.unmodifiableSet(new HashSet<>(loggingBehaviors));
        }
    }
}
