// Stand-in for an internal class of the ironSource / LevelPlay mediation SDK
// (com.ironsource.sdk:mediationsdk), not served by any registry here; its obfuscated name is the
// one foreign files use, and it has only the members they call.
// A lifecycle listener.
package com.ironsource.lifecycle;

public interface c_2 {
    void b();

    void c();
}
