// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms:play-services-ads), not
// served by any registry here: a plain ad that always loads blank.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
