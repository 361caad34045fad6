// Stand-in for the Facebook Android SDK core (com.facebook.android:facebook-core), not served by any
// registry here.
package com.facebook.internal;

import com.facebook.FacebookSdk;

public final class Validate {
    private Validate() {
    }

    /** The SDK initialises itself on first use, as its start-up provider would. */
    public static void sdkInitialized() {
        FacebookSdk.getApplicationContext();
    }
}
