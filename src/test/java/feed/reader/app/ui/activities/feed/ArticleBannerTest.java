package feed.reader.app.ui.activities.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.app.brazilnoticias.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

@RunWith(RobolectricTestRunner.class)
public class ArticleBannerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The article screen's bottom banner once the banner delay has passed. */
    private ViewGroup bottomBanner(boolean subscriber) {
        Prefs.get(app).edit().putBoolean("has_subscription", subscriber).commit();
        Bundle args = new Bundle();
        args.putInt("entry_id", 1);
        Intent intent = new Intent(app, EntryDetailActivity.class).putExtra("i_bundle", args);
        EntryDetailActivity activity = Robolectric.buildActivity(EntryDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RemoteConfigLoader.getOnShowBannerDelayMillis() + 100));
        return activity.findViewById(R.id.bannerLayoutBottom);
    }

    @Test
    public void theConfiguredNetworksBannerShowsAndNoneForASubscriber() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("default_banner_ads_entry_detail", "ironSource"));
        assertTrue(bottomBanner(false).getChildAt(0) instanceof IronSourceBannerLayout);
        assertEquals(0, bottomBanner(true).getChildCount());
    }

    // The defaults this test replaced go back for the tests after it.
    @org.junit.After
    public void restoreRemoteConfigDefaults() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(com.app.brazilnoticias.R.xml.remote_config_defaults);
    }
}
