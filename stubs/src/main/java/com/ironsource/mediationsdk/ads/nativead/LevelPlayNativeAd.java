// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk), not
// served by any registry here: plain ads that always load blank.
package com.ironsource.mediationsdk.ads.nativead;

public class LevelPlayNativeAd {
    /** The listener the load reports to (the SDK's obfuscated field name, read by foreign code). */
    public LevelPlayNativeAdListener c;
}
