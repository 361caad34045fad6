// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk), not
// served by any registry here: plain ads that always load blank.
package com.ironsource.mediationsdk.events;

public final class GeneralEventManager extends EventManager {
    private static final GeneralEventManager instance = new GeneralEventManager();

    public static GeneralEventManager getInstance() {
        return instance;
    }
}
