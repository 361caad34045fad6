package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ads.Prefs;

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
    public void aSubscriberGetsNoInterstitial() {
        assertFalse(start(true).isInterstitialReady());
    }
}
