// Stand-in for an ironSource SDK internal (the lifecycle manager; the SDK is not served here):
// its listener list f, read by la.a_2, and b, the removal app.task.LifecycleTask calls.
package com.ironsource.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class d_2 {
    public final CopyOnWriteArrayList<c_2> f = new CopyOnWriteArrayList<>();

    public void b(c_2 listener) {
        f.remove(listener);
    }
}
