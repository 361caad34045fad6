package feed.reader.app.ui.activities.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.app.brazilnoticias.R;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Executors;

import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.MyWebViewActivity;
import model.EntryRecord;

/** The ads of the article screens and the in-app browser, through the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ArticleBannerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private EntryDetailActivity activity;

    private void idleBannerDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RemoteConfigLoader.getOnShowBannerDelayMillis() + 100));
    }

    /** The article screen's bottom banner once the banner delay has passed. */
    private ViewGroup bottomBanner(boolean subscriber) {
        Prefs.get(app).edit().putBoolean("has_subscription", subscriber).commit();
        Bundle args = new Bundle();
        args.putInt("entry_id", 1);
        Intent intent = new Intent(app, EntryDetailActivity.class).putExtra("i_bundle", args)
                .putExtra("is_single_layout", true);
        activity = Robolectric.buildActivity(EntryDetailActivity.class, intent).setup().get();
        idleBannerDelay();
        return activity.findViewById(R.id.bannerLayoutBottom);
    }

    @Test
    public void theConfiguredNetworksBannerShowsAndNoneForASubscriber() {
        // through the app's instance, which sets its own defaults when first asked for
        RemoteConfig.getInstance().firebaseRemoteConfig.setDefaultsAsync(Map.of("default_banner_ads_entry_detail", "ironSource"));
        assertTrue(bottomBanner(false).getChildAt(0) instanceof IronSourceBannerLayout);
        assertEquals(0, bottomBanner(true).getChildCount());
    }

    @Test
    public void theTemporaryHideFlagTakesTheBannerAwayAndBack() {
        ViewGroup banner = bottomBanner(false);
        assertEquals(1, banner.getChildCount());
        Prefs.setTemporaryHideAd(app, true);
        idleBannerDelay();
        assertEquals(0, banner.getChildCount());
        Prefs.setTemporaryHideAd(app, false);
        idleBannerDelay();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void thePagersTopBannerShowsAndTheTemporaryHideFlagTakesItAway() {
        Bundle args = new Bundle();
        args.putInt("entry_id", 1);
        EntryDetailsActivity pager = Robolectric.buildActivity(EntryDetailsActivity.class,
                new Intent(app, EntryDetailsActivity.class).putExtra("i_bundle", args)).setup().get();
        idleBannerDelay();
        ViewGroup top = pager.findViewById(R.id.bannerLayoutTop);
        assertTrue(top.getChildAt(0) instanceof AdView);
        Prefs.setTemporaryHideAd(app, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, top.getChildCount());
    }

    @Test
    public void aRestartKeepsThePagersAdmobOrFacebookTopBanner() {
        Bundle args = new Bundle();
        args.putInt("entry_id", 1);
        for (String network : new String[] {"admob", "facebook"}) {
            RemoteConfig.getInstance().firebaseRemoteConfig.setDefaultsAsync(
                    Map.of("default_banner_ads_entry_detail_top", network, "on_show_banner_delay_millis", 1000));
            ActivityController<EntryDetailsActivity> pager = Robolectric.buildActivity(EntryDetailsActivity.class,
                    new Intent(app, EntryDetailsActivity.class).putExtra("i_bundle", args)).setup();
            Object banner = network.equals("admob") ? pager.get().admobBannerView : pager.get().facebookBannerView;
            pager.pause().stop().restart().start().resume();
            idleBannerDelay();
            assertSame(banner, network.equals("admob") ? pager.get().admobBannerView : pager.get().facebookBannerView);
        }
    }

    @Test
    public void theFooterShowsTheConfiguredNetworksNativeAdOnceScrolledTo() throws Exception {
        EntryRecord entry = new EntryRecord();
        entry.title = "Title";
        Executors.newSingleThreadExecutor().submit(() -> ((MyApplication) app).getAppComponent().database.entryDao().insertEntry(entry)).get();
        for (String network : new String[] {"admob", "facebook"}) {
            RemoteConfig.getInstance().firebaseRemoteConfig.setDefaultsAsync(
                    Map.of("default_ad_type_entry_detail", "native", "default_native_ads_entry_detail", network));
            bottomBanner(false);
            Thread.sleep(200); // the entry loads off the main thread, then the footer shows
            shadowOf(Looper.getMainLooper()).idle();
            View page = activity.getSupportFragmentManager().findFragmentByTag("frag_entry_detail").requireView();
            ReflectionHelpers.callInstanceMethod(page.findViewById(R.id.nested_scroll_view).getViewTreeObserver(), "dispatchOnScrollChanged");
            shadowOf(Looper.getMainLooper()).idle();
            View ad = ((ViewGroup) page.findViewById(R.id.nativeAdPlaceholder)).getChildAt(0);
            assertTrue(network.equals("admob") ? ad instanceof NativeAdView : ad instanceof NativeAdLayout);
        }
    }

    @Test
    public void backShowsTheArticlesInterstitialAndLeavesOnceItIsDismissed() {
        RemoteConfig.getInstance().firebaseRemoteConfig.setDefaultsAsync(
                Map.of("default_interstitial_ads_entry_detail", "admob", "is_show_interstitial_on_back_pressed", true));
        bottomBanner(false);
        assertTrue(activity.admobInterstitial != null);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.admobInterstitial == null);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInAppBrowserShowsItsBannerAndItsInterstitialWhenAPageStarts() {
        Bundle args = new Bundle();
        args.putString("b_url", "https://news.example/1");
        MyWebViewActivity browser = Robolectric.buildActivity(MyWebViewActivity.class,
                new Intent(app, MyWebViewActivity.class).putExtra("i_bundle", args)).setup().get();
        idleBannerDelay();
        assertTrue(((ViewGroup) browser.findViewById(R.id.bannerLayoutFullscreen)).getChildAt(0) instanceof AdView);
        assertTrue(browser.admobInterstitial != null);
        shadowOf(browser.webView).getWebViewClient().onPageStarted(browser.webView, "https://news.example/2", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.admobInterstitial == null);
    }

    // The defaults this test replaced go back for the tests after it.
    @org.junit.After
    public void restoreRemoteConfigDefaults() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(com.app.brazilnoticias.R.xml.remote_config_defaults);
    }
}
