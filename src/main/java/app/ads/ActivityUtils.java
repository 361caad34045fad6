package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.webkit.URLUtil;

import androidx.core.graphics.drawable.DrawableCompat;

import config.RemoteConfig;
import feed.reader.app.model.MyItems;
import model.Feed;

import org.json.JSONArray;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import com.app.brazilnoticias.R;
import com.google.android.gms.internal.ads.AppThemes;
import com.google.gson.Gson;

/**
 * Helpers the screens share: themes, links, e-mail, sizes and transitions.
 */
public final class ActivityUtils {

    /**
     * Sets the stored theme's style on the activity; called before super.onCreate.
     */
    public static void applyTheme(Activity activity, boolean isDetail) {
        activity.setTheme(AppThemes.style(AppThemes.fromName(Prefs.getAppTheme(activity))));
    }

    /**
     * True for every theme but BLACK.
     */
    public static boolean isLightTheme(Context context) {
        return !"BLACK".equals(Prefs.getAppTheme(context));
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the URL in the app that handles it; nothing happens when none does.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * True when the text is not an http(s) URL.
     */
    public static boolean isInvalidUrl(String url) {
        return !(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    /**
     * True on a tablet-sized screen (smallest width 600dp or more).
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The Blogger API's posts search of the feed's blog (the URL shape DeepLinkActivity uses).
     */
    public static String buildBloggerUrl(String query, Feed feed) {
        String apiVersion = RemoteConfig.getInstance().getString("blogger_json_api_version");
        return new Uri.Builder()
                .scheme("https")
                .authority("www.googleapis.com")
                .appendPath("blogger")
                .appendPath(TextUtils.isEmpty(apiVersion.trim()) ? "v3" : apiVersion)
                .appendPath("blogs")
                .appendPath(feed.googleBlogId)
                .appendPath("posts")
                .appendPath("search")
                .appendQueryParameter("q", query)
                .appendQueryParameter("fetchBodies", "true")
                .appendQueryParameter("key", RemoteConfigLoader.getBloggerApiKey())
                .build()
                .toString();
    }

    /**
     * The WordPress REST posts search of the feed's site (the URL shape DeepLinkActivity uses).
     */
    public static String buildWordpressUrl(String query, Feed feed) {
        Uri site = Uri.parse(TextUtils.isEmpty(feed.siteUrl) ? feed.feedUrl : feed.siteUrl);
        return site.getScheme() + "://" + site.getEncodedAuthority() + "/wp-json/wp/v2/posts?_embed&search="
                + Uri.encode(query);
    }

    /**
     * Tints a toolbar menu item's icon with the theme's primary text colour.
     */
    public static void setupMenuItem(Activity activity, MenuItem item) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.appTextColorPrimary, typedValue, true);
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, typedValue.data);
            item.setIcon(icon);
        }
    }

    /**
     * Opens a new e-mail to the address with the subject and, when not null, the text.
     */
    public static void sendEmail(Context context, String subject, String text, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            context.startActivity(Intent.createChooser(intent, subject));
        } catch (Exception ignored) {
        }
    }

    /**
     * The transition of a screen that closes.
     */
    public static void onExit(Activity activity) {
        activity.overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
    }

    /**
     * The user's country (ISO code): the SIM's or network's, else the locale's.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (!TextUtils.isEmpty(tm.getSimCountryIso())) {
                return tm.getSimCountryIso();
            }
            if (!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
                return tm.getNetworkCountryIso();
            }
        }
        return Locale.getDefault().getCountry();
    }

    /**
     * The swipe-refresh colours: the theme's accent (spinner) or the background of the spinner.
     */
    public static int getThemeColorRes(Context context, boolean isSpinner) {
        if (isSpinner) {
            return AppThemes.accentColor(AppThemes.fromName(Prefs.getAppTheme(context)));
        }
        return isLightTheme(context) ? R.color.grey_100 : R.color.grey_850;
    }

    /**
     * The side of a list thumbnail in pixels.
     */
    public static int getThumbnailSize(Context context) {
        return dpToPx(context, 100);
    }

    /**
     * A feed URL trimmed and given a scheme when it has none.
     */
    public static String normalizeUrl(String url) {
        url = url.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * A feed's scraping options, carried in its URL's fragment as query parameters
     * (is_enabled, num_entries, num_fetch_at_once, css_query, remove_css_query, url_protocol,
     * url_remove comma-separated); null when it has none.
     */
    public static Bundle getFeedOptions(String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getFragment())) {
            return null;
        }
        Uri options = Uri.parse("?" + uri.getFragment());
        Bundle bundle = new Bundle();
        for (String name : options.getQueryParameterNames()) {
            String value = options.getQueryParameter(name);
            if (name.startsWith("is_")) {
                bundle.putBoolean(name, Boolean.parseBoolean(value));
            } else if (name.startsWith("num_")) {
                bundle.putInt(name, Integer.parseInt(value));
            } else if (name.equals("url_remove")) {
                bundle.putStringArrayList(name, new ArrayList<>(Arrays.asList(value.split(","))));
            } else {
                bundle.putString(name, value);
            }
        }
        return bundle;
    }

    /**
     * The arguments of the share sheet (ShareDialogFragment).
     */
    public static Bundle buildShareBundle(String postId, String title, String url, String imageUrl,
                                          String customUri, String customScheme) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putString("shareSubject", title);
        bundle.putString("shareBody", url);
        bundle.putString("shareImage", imageUrl);
        bundle.putString("shareCustomUri", customUri);
        bundle.putString("shareCustomScheme", customScheme);
        return bundle;
    }

    public static Intent createShareIntent(Bundle shareBundle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareBundle.getString("shareSubject", ""));
        intent.putExtra(Intent.EXTRA_TEXT, shareBundle.getString("shareBody", ""));
        return intent;
    }

    /**
     * The system share sheet.
     */
    public static void shareToAndroid(Activity activity, Bundle shareBundle) {
        try {
            activity.startActivity(Intent.createChooser(createShareIntent(shareBundle),
                    shareBundle.getString("shareSubject", "")));
        } catch (Exception ignored) {
        }
    }

    /**
     * Facebook's app when installed, else its web sharer.
     */
    public static void shareToFacebook(Activity activity, Bundle shareBundle, String packageName) {
        try {
            Intent intent = createShareIntent(shareBundle);
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            openUrl(activity, "https://www.facebook.com/sharer/sharer.php?u="
                    + Uri.encode(shareBundle.getString("shareBody", "")));
        }
    }

    /**
     * An SMS with the subject and link.
     */
    public static void shareToMessage(Activity activity, Bundle shareBundle) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", shareBundle.getString("shareSubject", "") + "\n"
                    + shareBundle.getString("shareBody", ""));
            activity.startActivity(intent);
        } catch (Exception e) {
            shareToAndroid(activity, shareBundle);
        }
    }

    /**
     * True when the url contains one of the list's entries; the list is a JSON array of strings
     * or an object whose "items" holds one.
     */
    public static boolean matchesUrlList(String url, String listJson) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(listJson)) {
            return false;
        }
        try {
            java.util.List<String> items = listJson.trim().startsWith("{")
                    ? new Gson().fromJson(listJson, MyItems.class).items
                    : java.util.Arrays.asList(new Gson().fromJson(listJson, String[].class));
            if (items != null) {
                for (String item : items) {
                    if (!TextUtils.isEmpty(item) && url.contains(item)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * A rectangle banner needs a working connection; without one the native ad is tried.
     */
    public static boolean isRectangleAdAllowed(Context context) {
        return NetworkUtils.hasValidatedInternet(context);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * WebViewClient's WebResourceRequest overrides are called from Android 7 (API 24) on.
     */
    public static boolean supportsWebResourceRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * The in-app browser (MyWebViewActivity) with b_url and the other extras.
     */
    public static void openInAppBrowser(Activity activity, Bundle extras) {
        startScreen(activity, "feed.reader.app.ui.activities.MyWebViewActivity", extras);
    }

    /**
     * The full-screen YouTube player for the bundle's b_url (video link or live stream page).
     */
    public static void openYoutubeVideo(Activity activity, Bundle bundle) {
        startScreen(activity, "feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity", bundle);
    }

    /**
     * A count such as a view count with group separators.
     */
    public static String formatNumber(DecimalFormat format, String number) {
        return format.format(Long.parseLong(number));
    }

    /**
     * The script of a remote JSON object {"javascript": "..."}; empty when it has none.
     */
    public static String extractJavascript(String json) {
        try {
            com.google.gson.JsonObject object = new Gson().fromJson(json, com.google.gson.JsonObject.class);
            if (object != null && object.has("javascript")) {
                return object.get("javascript").getAsString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private static void startScreen(Activity activity, String className, Bundle extras) {
        Intent intent = new Intent().setClassName(activity, className);
        intent.putExtra("i_bundle", extras);
        activity.startActivity(intent);
    }
}
