package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebSettings;

import config.RemoteConfig;

/**
 * Fetches Remote Config and reads the app-wide values from it (config.RemoteConfig, whose defaults
 * are res/xml/remote_config_defaults.xml). The default ad ids are overridden per place by the
 * callers' *_id_* keys.
 */
public class RemoteConfigLoader {

    /**
     * Fetches and activates. is_remote_config_fetch_complete is false while a fetch runs, so that
     * BaseActivity does not start another one.
     */
    public static void fetchRemoteConfig(Context context) {
        final SharedPreferences prefs = Prefs.get(context);
        prefs.edit().putBoolean("is_remote_config_fetch_complete", false).apply();
        RemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(
                task -> prefs.edit().putBoolean("is_remote_config_fetch_complete", true).apply());
    }

    public static String getAppPackageName() {
        return RemoteConfig.getInstance().getString("app_package_name");
    }

    public static String getContactEmail() {
        return RemoteConfig.getInstance().getString("app_contact_email");
    }

    /** The configured user agent, else the device's WebView one. */
    public static String getUserAgent(Context context) {
        String userAgent = RemoteConfig.getInstance().getString("app_user_agent");
        return TextUtils.isEmpty(userAgent) ? WebSettings.getDefaultUserAgent(context) : userAgent;
    }

    public static String getYoutubeApiKey() {
        return RemoteConfig.getInstance().getString("api_youtube_key");
    }

    public static String getBloggerApiKey() {
        return RemoteConfig.getInstance().getString("api_blogger_key");
    }

    /** JSON list of the words whose entries are filtered out outside safe countries. */
    public static String getUnsafeWordsJson() {
        return RemoteConfig.getInstance().getString("unsafe_words_json");
    }

    public static boolean isShowFeedTitle() {
        return RemoteConfig.getInstance().getBoolean("is_show_feed_title");
    }

    /** Entries open in the single-entry screen instead of the swipeable pager. */
    public static boolean isSingleEntryDetailLayout() {
        return RemoteConfig.getInstance().getBoolean("is_single_entry_detail_layout");
    }

    /** Links open in the app's own browser screen instead of an outside browser. */
    public static boolean isUseCustomWebview() {
        return RemoteConfig.getInstance().getBoolean("is_use_custom_webview");
    }

    /** Whether a just-shown interstitial counts as this screen's interstitial. */
    public static boolean isCheckInterstitialJustShown() {
        return RemoteConfig.getInstance().getBoolean("is_check_interstitial_just_shown");
    }

    public static boolean isShowInterstitialOnBackPressed() {
        return RemoteConfig.getInstance().getBoolean("is_show_interstitial_on_back_pressed");
    }

    public static String getDefaultInterstitialAdsEntryDetail() {
        return RemoteConfig.getInstance().getString("default_interstitial_ads_entry_detail");
    }

    /** Native ads in the entry lists and grids: not for subscribers. */
    public static boolean shouldShowNativeEntryGrid(Context context) {
        return !Prefs.hasSubscription(context)
                && "native".equals(RemoteConfig.getInstance().getString("default_admob_ad_type_entry_grid"));
    }

    public static long getOnShowBannerDelayMillis() {
        return RemoteConfig.getInstance().getLong("on_show_banner_delay_millis");
    }

    public static String getAdmobBannerId() {
        return RemoteConfig.getInstance().getString("admob_banner_id");
    }

    public static String getAdmobBannerRectangleId() {
        return RemoteConfig.getInstance().getString("admob_banner_rectangle_id");
    }

    public static String getAdmobInterstitialId() {
        return RemoteConfig.getInstance().getString("admob_interstitial_id");
    }

    public static String getAdmobNativeId() {
        return RemoteConfig.getInstance().getString("admob_native_id");
    }

    public static String getFacebookBannerId() {
        return RemoteConfig.getInstance().getString("facebook_banner_id");
    }

    public static String getFacebookInterstitialId() {
        return RemoteConfig.getInstance().getString("facebook_interstitial_id");
    }

    public static String getIronSourceBannerId() {
        return RemoteConfig.getInstance().getString("ironSource_banner_id");
    }

    public static String getIronSourceInterstitialId() {
        return RemoteConfig.getInstance().getString("ironSource_interstitial_id");
    }
}
