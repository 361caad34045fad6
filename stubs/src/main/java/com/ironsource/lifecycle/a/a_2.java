// Stand-in for an ironSource SDK internal (a lifecycle-bound task holder; the SDK is not served
// here): the fields app.task.LifecycleTask reads.
package com.ironsource.lifecycle.a;

import com.ironsource.lifecycle.c_2;
import com.ironsource.lifecycle.d_2;

public class a_2 {
    public d_2 a;
    public Runnable b;
    public c_2 c;
    public c_2 f;
}
