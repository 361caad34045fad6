/*
 * Checks that both a context and a throwable were passed; a null argument is caught and logged
 * under the CrashUtils tag instead of thrown.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;

public final class CrashReporter {
  private static final String TAG = "CrashUtils";

  public static void reportCrash(Context ctx, Throwable ex) {
    try {
      Preconditions.checkNotNull(ctx);
      Preconditions.checkNotNull(ex);
    } catch (Exception e) {
      Log.e(TAG, "Error adding exception to DropBox!", e);
    }
  }
}
