package app.util;

/** An interface for accessing time. For normal use, a convenient default implementation exists. */
public interface Clock {

  /** Returns the value of a high-resolution time source in nanoseconds. */
  long nanoTime();

  /** Returns the current wall-clock time in milliseconds. */
  long currentTimeMillis();

  /** Returns the milliseconds since boot, in the manner of {@link android.os.SystemClock#elapsedRealtime()}. */
  long elapsedRealtime();
}
