package app.tasks;

import android.content.Intent;
import android.os.StrictMode;

import com.google.firebase.concurrent.CustomThreadFactory;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    QueryInterceptorDatabase database = (QueryInterceptorDatabase) target;
                    String sql = (String) argument;
                    // No query callback is present here, so this always fails.
                    throw null;
                }
            case 1:
                {
                    // Wraps a task so it runs with the factory's thread settings.
                    CustomThreadFactory myThreadFactory = (CustomThreadFactory) target;
                    Runnable runnable = (Runnable) argument;

                    // Priority and policy are set on the current thread before the task starts, so
                    // the task runs under both.
                    android.os.Process.setThreadPriority(myThreadFactory.priority);

                    StrictMode.ThreadPolicy policy = myThreadFactory.policy;
                    // With no policy, the thread keeps its existing StrictMode policy.
                    if (policy != null) {
                        StrictMode.setThreadPolicy(policy);
                    }

                    runnable.run();
                    return;
                }
            case 2:
                {
                    Intent intent = (Intent) argument;
                    m9.m_2.a(intent);
                    return;
                }
            default:
                {
                    LevelPlayNativeAd nativeAd = (LevelPlayNativeAd) target;
                    IronSourceError error = (IronSourceError) argument;
                    LevelPlayNativeAdListener listener = nativeAd.c;
                    // Without a listener, the load failure is dropped.
                    if (listener != null) {
                        listener.onAdLoadFailed(nativeAd, error);
                    }
                    return;
                }
        }
    }

    /**
     * Argument order here is target, kind, argument.
     */
    public TaskRunnable(final Object obj, final int kind, final Object argument) {
        this.target = obj;
        this.kind = kind;
        this.argument = argument;
    }
}
