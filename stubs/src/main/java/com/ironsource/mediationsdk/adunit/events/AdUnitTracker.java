// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk), not
// served by any registry here: the members AdUnitEventReporter uses.
package com.ironsource.mediationsdk.adunit.events;

public class AdUnitTracker {
    protected final AdUnitEventReporter reporter;

    public AdUnitTracker(AdUnitEventReporter reporter) {
        this.reporter = reporter;
    }
}
