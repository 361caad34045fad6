// Stand-in for an internal class of the ironSource / LevelPlay mediation SDK
// (com.ironsource.sdk:mediationsdk), not served by any registry here; its obfuscated name is the
// one foreign files use, and it has only the members they call.
// A demand-only ad manager: its state, its load failure and its events.
package com.ironsource.mediationsdk.demandOnly;

import android.content.Context;

import com.ironsource.mediationsdk.i_2;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Arrays;

public class b_2 {
    /** Runs an auction for the manager. */
    public interface Auctioneer {
        void a(Context context, i_2 instance, b_2 manager);
    }

    public final Auctioneer b;
    private String state = "NOT_LOADED";

    public b_2(Auctioneer auctioneer) {
        b = auctioneer;
    }

    /** The load state. */
    public String i() {
        return state;
    }

    /** Sends an event with its extra data. */
    public void l(int eventId, Object[][] data) {
        IronLog.EVENT.verbose(eventId + (data == null ? "" : " " + Arrays.deepToString(data)));
    }

    /** The load failed. */
    public void m(IronSourceError error) {
        state = "NOT_LOADED";
        IronLog.INTERNAL.error("load failed: " + error);
    }
}
