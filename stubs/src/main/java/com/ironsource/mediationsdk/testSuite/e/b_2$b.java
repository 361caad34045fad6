// Stand-in for an internal class of the ironSource / LevelPlay mediation SDK
// (com.ironsource.sdk:mediationsdk), not served by any registry here; its obfuscated name is the
// one foreign files use, and it has only the members they call.
// The test suite's UI listener implementation; its name keeps the obfuscated inner-class form the
// foreign file imports.
package com.ironsource.mediationsdk.testSuite.e;

import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.testSuite.c.a_2;

public class b_2$b implements a_2 {
    @Override
    public void onUIReady() {
        IronLog.INTERNAL.verbose("test suite UI ready");
    }
}
