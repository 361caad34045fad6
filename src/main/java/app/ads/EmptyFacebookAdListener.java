/*
 * Facebook Audience Network listener whose four callbacks all do nothing. It is used by the
 * full-screen Facebook banner.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class EmptyFacebookAdListener implements AdListener {
    @Override public void onError(Ad ad, AdError error) { }
    @Override public void onAdLoaded(Ad ad) { }
    @Override public void onAdClicked(Ad ad) { }
    @Override public void onLoggingImpression(Ad ad) { }
}
