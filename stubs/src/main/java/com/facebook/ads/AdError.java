// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served by any
// registry here: a plain ad that always loads blank.
package com.facebook.ads;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
