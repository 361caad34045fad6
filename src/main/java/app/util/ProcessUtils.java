/*
 * Finds the current process name once and caches it in static fields. The pid is fetched on first
 * use, the name is read from the process's cmdline file, and later calls return the cached value.
 */
package app.util;

import android.os.StrictMode;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class ProcessUtils {
  public static int pid;
  @Nullable public static String processName;

  /**
   * Returns the name of the current process, read from /proc/{pid}/cmdline, or null if it cannot
   * be read.
   */
  public static String getProcessName() {
    // A read that fails with IOException leaves processName null, so the next call tries again.
    if (processName == null) {
      if (pid == 0) {
        pid = android.os.Process.myPid();
      }
      if (pid > 0) {
        BufferedReader reader = null;
        try {
          String path = "/proc/" + pid + "/cmdline";
          // Disk reads are allowed only while the file is opened, and the finally restores the
          // caller's policy even if opening fails.
          StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskReads();
          try {
            reader = new BufferedReader(new FileReader(path));
          } finally {
            StrictMode.setThreadPolicy(originalPolicy);
          }
          processName = reader.readLine();
          Preconditions.checkNotNull(processName);
          // trim strips the trailing NUL terminator, since it removes characters at or below a
          // space at either end.
          processName = processName.trim();
        } catch (IOException e) {
          // Fall through.
        } finally {
          StreamUtils.closeQuietly(reader);
        }
      }
    }
    return processName;
  }
}
