package app.entry.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.ads.BannerAds;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdmobNativeAdListener
    implements NativeAd.OnNativeAdLoadedListener {

  public final EntryDetailFragment detailFragment;
  public final Activity activity;
  public final View containerView;

  public AdmobNativeAdListener(
      EntryDetailFragment detailFragment,
      FragmentActivity activity,
      View containerView) {

    this.detailFragment = detailFragment;
    this.activity = activity;
    this.containerView = containerView;
  }

  @Override
  public void onNativeAdLoaded(NativeAd nativeAd) {
    if (!activity.isDestroyed()
        && !activity.isFinishing()
        && !detailFragment.z
        && !detailFragment.l) {

      if (detailFragment.nativeAd != null) {
        detailFragment.nativeAd.destroy();
      }

      detailFragment.nativeAd = nativeAd;

      RelativeLayout adContainer =
          containerView.findViewById(R.id.nativeAdPlaceholder);

      @SuppressLint("InflateParams")
      NativeAdView adView =
          (NativeAdView) activity.getLayoutInflater()
              .inflate(R.layout.native_ad_admob, null);

      BannerAds.bindNativeAdmobAd(nativeAd, adView);
      adContainer.removeAllViews();
      adContainer.addView(adView);
    } else {
      nativeAd.destroy();
    }
  }
}
