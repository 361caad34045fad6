package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs to Firebase Analytics which item a screen opened.
 */
public final class AnalyticsLogger {

    /**
     * Logs the opened item's title and link; source names the screen it was opened from.
     */
    public static void logOpen(Context context, String title, String url, String source) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", title);
            bundle.putString("item_id", url);
            bundle.putString("content_type", source);
            FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
        } catch (Exception ignored) {
        }
    }
}
