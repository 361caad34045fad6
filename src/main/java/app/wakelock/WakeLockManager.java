package app.wakelock;

import android.os.PowerManager;

/** A counted hold on a platform wake lock; WakeLockTimeoutRunnable releases it on timeout. */
public final class WakeLockManager {
    public final Object lock = new Object();
    public final PowerManager.WakeLock wakeLock;
    public final String tag;
    public int holdCount;

    public WakeLockManager(PowerManager.WakeLock wakeLock, String tag) {
        this.wakeLock = wakeLock;
        this.tag = tag;
    }

    public boolean isHeld() {
        synchronized (lock) {
            return holdCount > 0;
        }
    }

    /** Drops every platform hold; the count is left for release() to settle. */
    public void forceRelease() {
        while (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void release() {
        synchronized (lock) {
            if (holdCount > 0 && --holdCount == 0 && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
