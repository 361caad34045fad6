// Stand-in for an ironSource SDK internal (a stored event; the SDK is not served here): id a(),
// timestamp b() and JSON data c(), as app.outcome.OutcomeRequest reads them.
package com.ironsource.environment.c;

public class a_2 {
    public int a() {
        return 0;
    }

    public long b() {
        return 0;
    }

    public String c() {
        return null;
    }
}
