package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import com.app.brazilnoticias.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

@RunWith(RobolectricTestRunner.class)
public class MainInterstitialTest {
    private final List<String> keys = new ArrayList<>();
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = (sp, key) -> keys.add(key);

    private MainActivity start(boolean subscriber) {
        Prefs.get(RuntimeEnvironment.getApplication()).edit().putBoolean("has_subscription", subscriber).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theLoadedInterstitialShowsAndSendsOpenedThenClosed() {
        MainActivity activity = start(false);
        assertTrue(activity.isInterstitialReady());
        Prefs.registerPrefsListener(activity, listener);
        activity.showInterstitial(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("on_interstitial_ad_opened", "on_interstitial_ad_closed"), keys);
        assertFalse(activity.isInterstitialReady());
    }

    @Test
    public void aSubscriberGetsNoInterstitialAndNoBanners() {
        MainActivity activity = start(true);
        assertFalse(activity.isInterstitialReady());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerLayoutTop)).getChildCount());
    }

    @Test
    public void theTopAndBottomBannersShowAndTheTemporaryHideFlagTakesThemAwayAndBack() {
        MainActivity activity = start(false);
        ViewGroup top = activity.findViewById(R.id.bannerLayoutTop);
        ViewGroup bottom = activity.findViewById(R.id.bannerLayoutBottom);
        assertTrue(top.getChildAt(0) instanceof AdView && bottom.getChildAt(0) instanceof AdView);
        Prefs.setTemporaryHideAd(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, top.getChildCount() + bottom.getChildCount());
        Prefs.setTemporaryHideAd(activity, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RemoteConfigLoader.getOnShowBannerDelayMillis() + 100));
        assertEquals(2, top.getChildCount() + bottom.getChildCount());
    }
}
