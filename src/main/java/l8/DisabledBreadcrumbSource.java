package l8;

import android.util.Log;

public final class DisabledBreadcrumbSource implements b_2 {
    @Override
    public final void a(a_2 handler) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }
}
