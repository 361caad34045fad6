/*
 * Runnable whose int kind picks what run does with the untyped target: kind 1 calls onUIReady on
 * the listener it holds, kind 2 finishes a MyWebViewActivity, and any kind other than 0, 1 and 2
 * finishes an EntryDetailActivity.
 */
package app.tasks;

import android.app.Activity;

import com.ironsource.mediationsdk.testSuite.e.b_2$b;

import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;

public final class ActivityRunnable implements Runnable {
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
                    com.ironsource.mediationsdk.testSuite.c.a_2 listener = (b_2$b) target;
                    listener.onUIReady();
                    return;
                }
            case 2:
                {
                    Activity activity = (MyWebViewActivity) target;
                    // finish is called only on an activity that is neither destroyed nor
                    // finishing, so running after it has begun closing does nothing.
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        activity.finish();
                    }
                    return;
                }
            default:
                {
                    Activity activity = (EntryDetailActivity) target;
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        activity.finish();
                    }
                    return;
                }
        }
    }

    /**
     * Both fields are final, so one instance performs the same action each time run is called.
     */
    public ActivityRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}
