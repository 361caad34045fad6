// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk), not
// served by any registry here: plain ads that always load blank.
package com.ironsource.environment;

import android.app.ActivityThread;
import android.content.Context;

public class ContextProvider {
    private static final ContextProvider instance = new ContextProvider();

    public static ContextProvider getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
