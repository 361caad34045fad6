package app.ui.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import config.RemoteConfig;

/**
 * Swaps the banner placement when is_temporary_hide_ad changes. Other keys are ignored.
 */
public final class TempHideAdChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  public final AdBannerActivity owner;

  public TempHideAdChangeListener(AdBannerActivity owner) {
    this.owner = owner;
  }

  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    List<String> asList = Arrays.asList("is_temporary_hide_ad");
    if (asList.contains(key)) {
      if ("is_temporary_hide_ad".equals(key)) {
        // When ads are hidden, the bottom banner is destroyed and a task is posted on the main
        // thread. The remote delay applies only when the fullscreen feeds banner is "ironSource";
        // otherwise the task runs at once.
        if (Prefs.isTemporaryHideAd(owner)) {
          owner.destroyBottomBanner();

          boolean isIronsrc =
              "ironSource".equals(
                  RemoteConfig.getInstance().getString("default_banner_ads_fullscreen_feeds"));
          long onShowBannerDelayMillis = RemoteConfigLoader.getOnShowBannerDelayMillis();
          new Handler(Looper.getMainLooper())
              .postDelayed(
                  owner::destroyBottomBanner,
                  isIronsrc ? TimeUnit.MILLISECONDS.toMillis(onShowBannerDelayMillis) : 0);
        } else {
          // When ads show again, the fullscreen banner is destroyed and a task is posted after the
          // remote delay.
          owner.destroyFullscreenBanner();

          long onShowBannerDelayMillis2 = RemoteConfigLoader.getOnShowBannerDelayMillis();
          // The delay is already in milliseconds, so toMillis leaves it unchanged.
          new Handler(Looper.getMainLooper())
              .postDelayed(
                  owner::loadBanner,
                  TimeUnit.MILLISECONDS.toMillis(onShowBannerDelayMillis2));
        }
      }
    }
  }
}
