// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk), not
// served by any registry here: plain ads that always load blank.
package com.ironsource.environment.events;

import org.json.JSONObject;

public class EventData {
    private final int eventId;
    private final long timestamp;
    private final JSONObject additionalData;

    public EventData(int eventId, long timestamp, JSONObject additionalData) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.additionalData = additionalData;
    }

    @Override
    public String toString() {
        return "{eventId:" + eventId + ", timestamp:" + timestamp + ", data:" + additionalData + "}";
    }
}
