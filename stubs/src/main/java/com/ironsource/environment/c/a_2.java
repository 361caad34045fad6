// Stand-in for an internal class of the ironSource / LevelPlay mediation SDK
// (com.ironsource.sdk:mediationsdk), not served by any registry here; its obfuscated name is the
// one foreign files use, and it has only the members they call.
// A stored event: a() its id, b() its timestamp, c() its extra data as a JSON string.
package com.ironsource.environment.c;

public class a_2 {
    private final int eventId;
    private final long timestamp;
    private final String data;

    public a_2(int eventId, long timestamp, String data) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.data = data;
    }

    public int a() {
        return eventId;
    }

    public long b() {
        return timestamp;
    }

    public String c() {
        return data;
    }
}
