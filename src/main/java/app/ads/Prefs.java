package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.UUID;

/**
 * The app's state in the default shared preferences. Screens listen for changes of these keys;
 * the trigger methods write a fresh value so that a listener is called on every trigger.
 */
public class Prefs {

    public static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void trigger(Context context, String key) {
        get(context).edit().putString(key, UUID.randomUUID().toString()).apply();
    }

    public static void registerPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        get(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        get(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** Nothing in the app sets it: ads show for everyone. */
    public static boolean hasSubscription(Context context) {
        return get(context).getBoolean("has_subscription", false);
    }

    public static boolean isTemporaryHideAd(Context context) {
        return get(context).getBoolean("is_temporary_hide_ad", false);
    }

    public static void setTemporaryHideAd(Context context, boolean hide) {
        get(context).edit().putBoolean("is_temporary_hide_ad", hide).apply();
    }

    /** Outside a safe country, entries containing an unsafe word are filtered out. */
    public static boolean isSafeCountry(Context context) {
        return get(context).getBoolean("is_safe_country", false);
    }

    public static String getAppTheme(Context context) {
        return get(context).getString("theme_app", "LIGHT");
    }

    public static String getEntryLayoutType(Context context) {
        return get(context).getString("entry_layout_type", "layout_type_large");
    }

    public static void setNavigationSelectedItem(Context context, int itemId) {
        get(context).edit().putInt("navigation_selected_item", itemId).apply();
    }

    public static boolean isFeedRefreshed(Context context, int feedId) {
        return get(context).getBoolean("is_feed_refreshed_" + feedId, false);
    }

    public static void setFeedRefreshed(Context context, int feedId, boolean refreshed) {
        get(context).edit().putBoolean("is_feed_refreshed_" + feedId, refreshed).apply();
    }

    public static boolean isCategoryRefreshed(Context context, int catId) {
        return get(context).getBoolean("is_category_refreshed_" + catId, false);
    }

    public static void setCategoryRefreshed(Context context, int catId, boolean refreshed) {
        get(context).edit().putBoolean("is_category_refreshed_" + catId, refreshed).apply();
    }

    /** The list position of the last opened entry, to scroll back to. */
    public static int getFeedListPosition(Context context, int feedId) {
        return get(context).getInt("feed_list_position_" + feedId, 0);
    }

    public static void setFeedListPosition(Context context, int feedId, int position) {
        get(context).edit().putInt("feed_list_position_" + feedId, position).apply();
    }

    public static int getCategoryListPosition(Context context, int catId) {
        return get(context).getInt("category_list_position_" + catId, 0);
    }

    public static void setCategoryListPosition(Context context, int catId, int position) {
        get(context).edit().putInt("category_list_position_" + catId, position).apply();
    }

    /** YouTube search: an empty token means no further page. */
    public static String getYoutubeNextPageToken(Context context) {
        return get(context).getString("youtube_next_page_token", "");
    }

    public static void setYoutubeNextPageToken(Context context, String token) {
        get(context).edit().putString("youtube_next_page_token", token).apply();
    }

    public static void setYoutubeSearching(Context context, boolean searching) {
        get(context).edit().putBoolean("is_youtube_searching", searching).apply();
    }

    public static void resetYoutubeSearch(Context context) {
        get(context).edit().putString("youtube_next_page_token", "").putBoolean("is_youtube_searching", false).apply();
    }

    /** Per YouTube module (kind id): the same keys with the id appended. */
    public static String getYoutubeNextPageTokenAt(Context context, int kindId) {
        return get(context).getString("youtube_next_page_token" + kindId, "");
    }

    public static void setYoutubeNextPageTokenAt(Context context, String token, int kindId) {
        get(context).edit().putString("youtube_next_page_token" + kindId, token).apply();
    }

    public static void setYoutubeSearchingAt(Context context, int kindId, boolean searching) {
        get(context).edit().putBoolean("is_youtube_searching" + kindId, searching).apply();
    }

    /** Flips global_refresh: the entry screens reload. */
    public static void toggleGlobalRefresh(Context context) {
        SharedPreferences prefs = get(context);
        prefs.edit().putBoolean("global_refresh", !prefs.getBoolean("global_refresh", false)).apply();
    }

    /** A running feed search stops when this value changes. */
    public static void triggerCancelWorker(Context context) {
        trigger(context, "cancel_worker_trigger");
    }

    public static void triggerToolbarClicked(Context context) {
        trigger(context, "pref_toolbar_clicked");
    }

    public static void triggerScrollEntryListToTop(Context context) {
        trigger(context, "scroll_entry_list_to_top");
    }

    public static void triggerInterstitialAdLoaded(Context context) {
        trigger(context, "on_interstitial_ad_loaded");
    }

    public static void triggerInterstitialAdOpened(Context context) {
        trigger(context, "on_interstitial_ad_opened");
    }

    public static void triggerInterstitialAdClosed(Context context) {
        trigger(context, "on_interstitial_ad_closed");
    }

    public static void triggerInterstitialAdFailed(Context context) {
        trigger(context, "on_interstitial_ad_failed");
    }

    public static void triggerNativeAdLoaded(Context context) {
        trigger(context, "on_native_ad_loaded");
    }

    public static void triggerNativeAdClicked(Context context) {
        trigger(context, "on_native_ad_clicked");
    }

    public static void triggerNativeAdFailed(Context context) {
        trigger(context, "on_native_ad_failed");
    }
}
