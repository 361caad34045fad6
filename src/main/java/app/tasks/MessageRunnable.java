package app.tasks;

import android.util.Log;

import app.ads.Prefs;

import com.google.firebase.messaging.WithinAppServiceConnection;

import feed.reader.app.ui.activities.MyWebViewActivity;

public final class MessageRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    QueryInterceptorStatement statement = (QueryInterceptorStatement) target;
                    // No query callback is present here, so this always fails.
                    throw null;
                }
            case 1:
                {
                    WithinAppServiceConnection.BindRequest request = (WithinAppServiceConnection.BindRequest) target;
                    // Timeout path: logs, then completes the request's task so waiters resume.
                    Log.w("FirebaseMessaging",
                            "Service took too long to process intent: " + request.intent.getAction() + " Releasing WakeLock.");
                    // trySetResult does nothing if the task already completed, so a late timeout
                    // cannot fail.
                    request.taskCompletionSource.trySetResult(null);
                    return;
                }
            default:
                {
                    MyWebViewActivity activity = (MyWebViewActivity) target;
                    // This uses isPremium, unlike the isAdFree check before banners. Premium users
                    // keep full-screen mode.
                    if (!activity.isDestroyed() && !activity.isFinishing() && !Prefs.hasSubscription(activity)) {
                        activity.setFullScreen(false);
                    }
                    return;
                }
        }
    }

    public MessageRunnable(final int kind, final Object obj) {
        this.kind = kind;
        this.target = obj;
    }
}
