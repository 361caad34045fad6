// Stand-in for an internal class of the ironSource / LevelPlay mediation SDK
// (com.ironsource.sdk:mediationsdk), not served by any registry here; its obfuscated name is the
// one foreign files use, and it has only the members they call.
// A timed lifecycle task: the manager a, the task b, the listener c told when it runs, and the
// listener f removed from the manager then.
package com.ironsource.lifecycle.a;

import com.ironsource.lifecycle.c_2;
import com.ironsource.lifecycle.d_2;

public class a_2 {
    public final d_2 a;
    public final Runnable b;
    public final c_2 c;
    public final c_2 f;

    public a_2(d_2 a, Runnable b, c_2 c, c_2 f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.f = f;
    }
}
