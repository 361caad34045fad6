/*
 * Loads the entry detail screen's ad once, on the first scroll event in which the footer is
 * visible. The remote ad type picks the route. "native" loads an AdMob or Facebook native ad into
 * the view's placeholder, "rectangle" asks the fragment for a banner, and any other value removes
 * banners. Results are stored on the fragment (adsShown, facebookNativeAd, and the nativeAd set by
 * AdmobNativeAdListener), so the fragment is left to destroy them.
 */
package app.entry.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

import app.ads.ActivityAdListener;
import app.ads.ActivityUtils;
import app.ads.NativeFacebookAdListener;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import config.RemoteConfig;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class DetailScrollListener
    implements ViewTreeObserver.OnScrollChangedListener {

  public final EntryDetailFragment detailFragment;

  public DetailScrollListener(EntryDetailFragment fragment) {
    detailFragment = fragment;
  }

  @Override
  public void onScrollChanged() {
    // getGlobalVisibleRect returns true only while part of the footer is on screen; the shared
    // tempRect serves only as a scratch buffer.
    if (detailFragment.footerLayout != null
        && detailFragment.footerLayout
        .getGlobalVisibleRect(EntryDetailFragment.tempRect)
        && !detailFragment.adsShown) {
      // The flag is set before any loading starts, because scroll events fire many times per
      // gesture and later ones must not start a second load.
      detailFragment.adsShown = true;

      String adType =
          RemoteConfig.getInstance()
              .getString("default_ad_type_entry_detail");

      // A rectangle request is downgraded when rectangle ads are not allowed for this context; for
      // example, "rectangle" with the check false becomes "native". Other values pass through
      // unchanged.
      adType = adType.equals("rectangle")
          && !ActivityUtils
          .isRectangleAdAllowed(detailFragment.requireContext())
          ? "native"
          : adType;

      switch (adType) {
        case "native":
            // Banners are removed before the native path runs.
            detailFragment.destroyBanners();

            // Subscribers and a fragment that is no longer attached get no native ad; in that case
            // any existing native ad is destroyed in the else branch.
            final boolean shouldLoadAds =
                detailFragment.isAdded()
                    && !detailFragment.isDetached()
                    && !Prefs.hasSubscription(detailFragment.requireContext());

            if (shouldLoadAds) {
              FragmentActivity activity =
                  detailFragment.requireActivity();

              Context context =
                  detailFragment.requireContext();

              final View containerView =
                  detailFragment.requireView();

              final String nativeAdType =
                  RemoteConfig.getInstance()
                      .getString("default_native_ads_entry_detail");

              switch (nativeAdType) {
                case "admob":
                  String adUnitId =
                      RemoteConfig.getInstance()
                          .getString("admob_native_id_entry_detail");

                  // An empty id for this screen falls back to the app-wide AdMob native id.
                  if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId =
                        RemoteConfigLoader.getAdmobNativeId();
                  }

                  AdLoader.Builder builder =
                      new AdLoader.Builder(context, adUnitId);

                  builder.forNativeAd(
                      new AdmobNativeAdListener(
                          detailFragment,
                          activity,
                          containerView));

                  // Video inside native ads starts muted.
                  VideoOptions videoOptions =
                      new VideoOptions.Builder()
                          .setStartMuted(true)
                          .build();

                  NativeAdOptions adOptions =
                      new NativeAdOptions.Builder()
                          .setVideoOptions(videoOptions)
                          .build();

                  builder.withNativeAdOptions(adOptions);
                  // ActivityAdListener receives the load events, while the loaded ad itself goes
                  // to the AdmobNativeAdListener registered above.
                  AdLoader adLoader =
                      builder.withAdListener(
                          new ActivityAdListener(activity)
                      )
                          .build();

                  AdRequest adRequest =
                      new AdRequest.Builder().build();

                  adLoader.loadAd(adRequest);
                  break;

                case "facebook":
                  String placementId =
                      RemoteConfig.getInstance()
                          .getString("facebook_native_id_entry_detail");

                  // The placement id is resolved in order: the key for this screen, then the
                  // general facebook_native_id key, then a fixed string when that key is blank
                  // after trimming.
                  if (TextUtils.isEmpty(placementId)) {
                    placementId =
                        RemoteConfig.getInstance()
                            .getString("facebook_native_id");

                    if (TextUtils.isEmpty(placementId.trim())) {
                      placementId = "YOUR_FACEBOOK_PLACEMENT_ID";
                    }
                  }

                  // The ad is kept on the fragment so it can be destroyed with the screen; the
                  // listener receives this same instance.
                  detailFragment.facebookNativeAd =
                      new NativeAd(
                          detailFragment.requireContext(),
                          placementId);

                  NativeFacebookAdListener facebookNativeAdListener =
                      new NativeFacebookAdListener(
                          activity,
                          containerView,
                          detailFragment.facebookNativeAd);

                  detailFragment.facebookNativeAd.loadAd(
                      detailFragment.facebookNativeAd
                          .buildLoadAdConfig()
                          .withAdListener(facebookNativeAdListener)
                          .build()
                  );
                  break;

                // An unknown native network value drops any existing native ad.
                default:
                  detailFragment.destroyNativeAd();
                  break;
              }
            } else {
              detailFragment.destroyNativeAd();
            }
          break;

        case "rectangle":
          detailFragment.loadBanner();
          break;

        // An unknown ad type means no ad at all, so banners are removed.
        default:
          detailFragment.destroyBanners();
          break;
      }

    }
  }
}
