// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk), not
// served by any registry here: plain ads that always load blank.
// Events are written to the log.
package com.ironsource.mediationsdk.events;

import android.util.Log;

import com.ironsource.environment.events.EventData;

public abstract class EventManager {
    public void report(EventData event) {
        Log.d("ironSourceSDK: EVENT", event.toString());
    }
}
