/*
 * Runnable that, for kind 0, reports a plain SQL string to a QueryInterceptorDatabase's callback
 * with an empty argument list. For any other kind it forwards a load failure, with its
 * IronSourceError, to a LevelPlayNativeAd's listener.
 */
package app.tasks;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Collections;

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
                    // Collections.emptyList is immutable and shared, so the callback cannot add to
                    // it.
                    database.queryCallback.onQuery(sql, Collections.emptyList());
                    return;
                }
            default:
                {
                    LevelPlayNativeAd nativeAd = (LevelPlayNativeAd) target;
                    IronSourceError error = (IronSourceError) argument;
                    LevelPlayNativeAdListener listener = nativeAd.c;
                    // A null listener means the error is dropped without being reported.
                    if (listener != null) {
                        listener.onAdLoadFailed(nativeAd, error);
                    }
                    return;
                }
        }
    }

    /**
     * target and argument must suit kind: 0 needs a QueryInterceptorDatabase and a String, any
     * other value a LevelPlayNativeAd and an IronSourceError.
     */
    public TaskRunnable(final Object target, final int kind, final Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }
}
