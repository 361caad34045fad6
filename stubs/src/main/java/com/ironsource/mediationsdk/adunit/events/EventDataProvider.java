// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk), not
// served by any registry here: the members AdUnitEventReporter uses.
package com.ironsource.mediationsdk.adunit.events;

import java.util.Map;

public interface EventDataProvider {
    Map<String, Object> getData(AdUnitEvent event);
}
