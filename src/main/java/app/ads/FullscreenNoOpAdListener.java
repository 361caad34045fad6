package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class FullscreenNoOpAdListener extends AdListener {
    @Override public void onAdLoaded() {}
    @Override public void onAdFailedToLoad(LoadAdError errorCode) {}
}
