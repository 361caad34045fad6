// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk), not
// served by any registry here: plain ads that always load blank.
package com.ironsource.mediationsdk.events;

public final class RewardedEventManager extends EventManager {
    private static final RewardedEventManager instance = new RewardedEventManager();

    public static RewardedEventManager getInstance() {
        return instance;
    }
}
