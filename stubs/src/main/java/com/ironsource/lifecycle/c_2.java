// Stand-in for an ironSource SDK internal (a lifecycle listener; the SDK is not served here):
// only the callbacks la.a_2 and app.task.LifecycleTask call.
package com.ironsource.lifecycle;

public interface c_2 {
    void b();

    void c();
}
