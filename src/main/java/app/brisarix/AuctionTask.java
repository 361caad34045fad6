/*
 * When run, calls the manager's l method twice, logs the instance's a() string, then hands the
 * application context, the instance and the manager to manager.b.a, in that order.
 */
package app.brisarix;

import android.content.Context;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.demandOnly.b_2;
import com.ironsource.mediationsdk.i_2;
import com.ironsource.mediationsdk.logger.IronLog;

public final class AuctionTask implements Runnable {
    public final b_2 manager;
    public final i_2 instance;

    public AuctionTask(b_2 manager, i_2 instance) {
        this.manager = manager;
        this.instance = instance;
    }

    @Override
    public final void run() {
        b_2 manager = this.manager;
        manager.l(83500, null);
        IronLog.INTERNAL.verbose("auction waterfallString = " + instance.a());
        // The second call passes the same a() string as a single key-value row under ext1.
        manager.l(83510, new Object[][] {{"ext1", instance.a()}});
        Context context = ContextProvider.getInstance().getApplicationContext();
        manager.b.a(context, instance, manager);
    }
}
