// Stand-in for an internal class of the ironSource / LevelPlay mediation SDK
// (com.ironsource.sdk:mediationsdk), not served by any registry here; its obfuscated name is the
// one foreign files use, and it has only the members they call.
// An auction instance: a() is its waterfall string.
package com.ironsource.mediationsdk;

public class i_2 {
    private final String waterfall;

    public i_2(String waterfall) {
        this.waterfall = waterfall;
    }

    public String a() {
        return waterfall;
    }
}
