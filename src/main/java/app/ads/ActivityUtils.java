package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.app.brazilnoticias.R;
import com.google.android.gms.internal.ads.u31;

import org.json.JSONArray;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Helpers the screens share: themes, links, e-mail, sizes and transitions.
 */
public final class ActivityUtils {

    /**
     * Sets the stored theme's style on the activity; called before super.onCreate.
     */
    public static void applyTheme(Activity activity, boolean isDetail) {
        activity.setTheme(u31.l(u31.m(Prefs.getAppTheme(activity))));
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
     * Opens the YouTube player for the bundle's b_url (video link or live stream page).
     */
    public static void openYoutubeVideo(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(activity, "feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity");
        intent.putExtra("i_bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * The colour resource of the pull-to-refresh spinner (true) or of its background (false).
     */
    public static int getThemeColorRes(Context context, boolean foreground) {
        if (foreground) {
            return R.color.colorPrimary;
        }
        return isLightTheme(context) ? R.color.grey_100 : R.color.grey_850;
    }

    /**
     * The side in pixels a list thumbnail is loaded at.
     */
    public static int getThumbnailSize(Context context) {
        return dpToPx(context, 120);
    }

    /**
     * The arguments of the share dialog.
     */
    public static Bundle createShareBundle(String postId, String subject, String body, String image,
                                           String customUri, String customScheme) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putString("shareSubject", subject);
        bundle.putString("shareBody", body);
        bundle.putString("shareImage", image);
        bundle.putString("shareCustomUri", customUri);
        bundle.putString("shareCustomScheme", customScheme);
        return bundle;
    }

    /**
     * The country of the SIM's network, else of the locale, upper case; empty when unknown.
     */
    public static String getCountryCode(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = manager != null ? manager.getNetworkCountryIso() : null;
            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry();
            }
            return country == null ? "" : country.toUpperCase(Locale.US);
        } catch (Exception e) {
            return Locale.getDefault().getCountry();
        }
    }

    /**
     * A count such as a view count with group separators.
     */
    public static String formatNumber(DecimalFormat format, String number) {
        return format.format(Long.parseLong(number));
    }

    /**
     * Whether WebViewClient gets its URLs as WebResourceRequest (shouldOverrideUrlLoading, API 24).
     */
    public static boolean supportsWebResourceRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Whether the URL contains one of the entries of the JSON array of URL parts.
     */
    public static boolean matchesUrlList(String url, String json) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONArray parts = new JSONArray(json);
            for (int i = 0; i < parts.length(); i++) {
                String part = parts.optString(i);
                if (!TextUtils.isEmpty(part) && url.contains(part)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
