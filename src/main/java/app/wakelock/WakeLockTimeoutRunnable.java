/*
 * Holds one WakeLockManager and, when run, checks and releases it inside a block synchronized on
 * the manager's lock. Other code that locks the same object therefore cannot run between the check
 * and the release.
 */
package app.wakelock;

import android.util.Log;

/** Force-releases the wake lock if it is still held when its timeout runs out. */
public final class WakeLockTimeoutRunnable implements Runnable {
    public final WakeLockManager wakeLock;

    @Override
    public final void run() {
        WakeLockManager wakeLockManager = wakeLock;
        synchronized (wakeLockManager.lock) {
            if (wakeLockManager.isHeld()) {
                StringBuilder sb = new StringBuilder();
                String lockName = String.valueOf(wakeLockManager.tag);
                sb.append(lockName);
                sb.append(" ** IS FORCE-RELEASED ON TIMEOUT **");
                Log.e("WakeLock", sb.toString());
                wakeLockManager.forceRelease();
                // If forceRelease left the lock held, holdCount is set to 1 so that a single
                // release() call follows.
                if (wakeLockManager.isHeld()) {
                    wakeLockManager.holdCount = 1;
                    wakeLockManager.release();
                }
            }
        }
    }

    public WakeLockTimeoutRunnable(WakeLockManager wakeLock) {
        this.wakeLock = wakeLock;
    }
}
