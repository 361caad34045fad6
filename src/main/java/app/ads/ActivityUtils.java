package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.core.graphics.drawable.DrawableCompat;

import com.app.brazilnoticias.R;
import com.google.android.gms.internal.ads.u31;
import com.google.gson.Gson;

import feed.reader.app.model.MyItems;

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
     * The share sheet's arguments: post id, subject, body (the link), image, and the custom uri and
     * scheme the dynamic link opens in the app.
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

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * WebViewClient's WebResourceRequest overrides are called from Android 7 (API 24) on.
     */
    public static boolean supportsWebResourceRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Tints a menu item's icon with the toolbar's text colour.
     */
    public static void tintMenuItem(Context context, MenuItem item) {
        if (item.getIcon() == null) {
            return;
        }
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        Drawable icon = DrawableCompat.wrap(item.getIcon()).mutate();
        DrawableCompat.setTint(icon, typedValue.data);
        item.setIcon(icon);
    }

    /**
     * The in-app browser (MyWebViewActivity) with b_url and the other extras.
     */
    public static void openInAppBrowser(Activity activity, Bundle extras) {
        startScreen(activity, "feed.reader.app.ui.activities.MyWebViewActivity", extras);
    }

    /**
     * The full-screen YouTube player for the video link in b_url.
     */
    public static void openYoutubeVideo(Activity activity, Bundle extras) {
        startScreen(activity, "feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity", extras);
    }

    /**
     * The size in pixels of a list thumbnail.
     */
    public static int getThumbnailSize(Context context) {
        return dpToPx(context, isTablet(context) ? 120 : 90);
    }

    private static void startScreen(Activity activity, String className, Bundle extras) {
        Intent intent = new Intent().setClassName(activity, className);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
