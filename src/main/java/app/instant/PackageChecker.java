/*
 * Wraps a `Context` to look up package and application info and to decide whether the current
 * binder caller is an instant app. The two lookup methods take the flags first and the package
 * name second, and pass both to `PackageManager`. The caller check uses the process's own
 * instant-app status when the call comes from this app. Otherwise it resolves the caller's package
 * name by its uid.
 */
package app.instant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public final class PackageChecker {
    public final Context context;

    public PackageChecker(Context context) {
        this.context = context;
    }

    public ApplicationInfo getAppInfo(int flag, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flag);
    }

    public PackageInfo getPackageInfo(int flag, String packageName)  throws PackageManager.NameNotFoundException  {
        return context.getPackageManager().getPackageInfo(packageName, flag);
    }
    
    public final boolean isCallerInstantApp() {
        // A caller uid equal to this process's uid means the call came from inside this app, so
        // the app's own context answers the question.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantApps.isInstantApp(context);
        }

        // The uid-based check runs only on Android O and later. On older versions, a call from
        // another uid always yields false.
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // A uid with no resolvable name falls through to false and is not treated as an
            // instant app.
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }
}
