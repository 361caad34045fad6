// Stand-in for an internal class of the ironSource / LevelPlay mediation SDK
// (com.ironsource.sdk:mediationsdk), not served by any registry here; its obfuscated name is the
// one foreign files use, and it has only the members they call.
// The lifecycle manager: f holds its listeners.
package com.ironsource.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class d_2 {
    public final CopyOnWriteArrayList<c_2> f = new CopyOnWriteArrayList<>();

    /** Removes a listener. */
    public void b(c_2 listener) {
        f.remove(listener);
    }
}
