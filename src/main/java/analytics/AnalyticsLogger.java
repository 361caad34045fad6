/*
 * Sends open and share events to Firebase Analytics; logOpen and logShare differ only in the event
 * name, and both pass through log, which puts the title, URL and source into one parameter bundle.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs what the reader opens and shares to Analytics; source tells which screen or target.
 */
public final class AnalyticsLogger {

    public static void logOpen(Context context, String title, String url, String source) {
        log(context, "select_content", title, url, source);
    }

    public static void logShare(Context context, String title, String url, String target) {
        log(context, "share", title, url, target);
    }

    private static void log(Context context, String event, String title, String url, String source) {
        try {
            Bundle params = new Bundle();
            params.putString("item_name", title);
            params.putString("item_id", url);
            params.putString("content_type", source);
            // Any exception while building or sending the event is swallowed, so logging cannot
            // interrupt the caller.
            FirebaseAnalytics.getInstance(context).logEvent(event, params);
        } catch (Exception ignored) {
        }
    }
}
