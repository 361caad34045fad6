// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk), not
// served by any registry here: plain ads that always load blank.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static synchronized long getTimestamp() {
        return System.currentTimeMillis();
    }
}
