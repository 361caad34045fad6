package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import com.app.brazilnoticias.R;
import com.google.android.gms.internal.ads.u31;

/**
 * Helpers the screens share: themes, links, e-mail, sizes and transitions.
 */
public final class ActivityUtils {

    /**
     * Sets the stored theme's style on the activity; called before super.onCreate.
     */
    public static void applyTheme(Activity activity, boolean isDetail) {
        activity.setTheme(u31.l(u31.m(Prefs.getTheme(activity))));
    }

    /**
     * True for every theme but BLACK.
     */
    public static boolean isLightTheme(Context context) {
        return !"BLACK".equals(Prefs.getTheme(context));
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
}
