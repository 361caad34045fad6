/*
 * Runnable that, for any kind except 0, turns fullscreen off on a MyWebViewActivity, but only
 * while the activity is alive and Prefs reports no subscription.
 */
package app.tasks;

import app.ads.Prefs;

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
            default:
                {
                    MyWebViewActivity activity = (MyWebViewActivity) target;
                    // An activity that is finishing, destroyed, or has a subscription is left
                    // unchanged.
                    if (!activity.isDestroyed() && !activity.isFinishing() && !Prefs.hasSubscription(activity)) {
                        activity.setFullScreen(false);
                    }
                    return;
                }
        }
    }

    /**
     * kind must match target's type: any value other than 0 needs a MyWebViewActivity.
     */
    public MessageRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}
