// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served by any
// registry here: a plain ad that always loads blank.
package com.facebook.ads;

public interface Ad {
    boolean isAdInvalidated();

    void destroy();
}
