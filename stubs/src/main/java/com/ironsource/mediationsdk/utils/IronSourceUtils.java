// Stand-in for ironSource's IronSourceUtils (the SDK is not served here): getTimestamp, the one
// member app.outcome.OutcomeRequest calls.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
