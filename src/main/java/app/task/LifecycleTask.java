/*
 * TimerTask that, when the timer fires, makes three calls through the wrapped target's members in
 * a fixed order on the timer's thread.
 */
package app.task;

import com.ironsource.lifecycle.a.a_2;

import java.util.TimerTask;

public final class LifecycleTask extends TimerTask {
    public final a_2 target ;

    public LifecycleTask(a_2 target) {
        this.target = target;
    }

    @Override
    public final void run() {
        a_2 lifecycleHolder = this.target;
        lifecycleHolder.a.b(lifecycleHolder.f);
        lifecycleHolder.c.c();
        lifecycleHolder.b.run();
    }
}
