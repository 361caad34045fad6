/*
 * Implements the clock interface by passing each call straight to System or SystemClock, with one
 * shared instance for callers.
 */
package app.util;

import android.os.SystemClock;

/** Default implementation of the {@link Clock} interface. */
public final class DefaultClock implements Clock {

  public static final DefaultClock instance = new DefaultClock();

  @Override
  public final long nanoTime() {
    return System.nanoTime();
  }

  @Override
  public final long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  @Override
  public final long elapsedRealtime() {
    // This count includes deep sleep, so it keeps advancing while the device sleeps.
    return SystemClock.elapsedRealtime();
  }
}
