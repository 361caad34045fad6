// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk), not
// served by any registry here: plain ads that always load blank.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    API,
    CALLBACK,
    ADAPTER_API,
    ADAPTER_CALLBACK,
    NETWORK,
    INTERNAL,
    NATIVE,
    EVENT;

    public void verbose(String message) {
        Log.v("ironSourceSDK: " + name(), message);
    }

    public void error(String message) {
        Log.e("ironSourceSDK: " + name(), message);
    }
}
