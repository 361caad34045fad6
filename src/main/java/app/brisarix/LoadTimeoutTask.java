/*
 * TimerTask that, when the timer fires, logs the manager's i() value and passes an IronSourceError
 * with code 608 and message "load timed out" to manager.m.
 */
package app.brisarix;

import com.ironsource.mediationsdk.demandOnly.b_2;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.TimerTask;

public final class LoadTimeoutTask extends TimerTask {
    public final b_2 manager;

    public LoadTimeoutTask(b_2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        IronLog.INTERNAL.verbose("load timed out state=" + manager.i());
        manager.m(new IronSourceError(608, "load timed out"));
    }
}
