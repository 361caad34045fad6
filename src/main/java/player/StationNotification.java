/*
 * Holds the application context and the playing station's id, name and image URL for the
 * notification; constructing it registers the notification channel on Android 8 and later.
 */
package player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.app.brazilnoticias.R;

/** The "swipe to stop" notification of the playing station. */
public class StationNotification {

    /**
     * The same id is used to post the notification and to cancel it on STOP, so each post replaces
     * the previous one.
     */
    public static final int NOTIFICATION_ID = 1001;

    public final Context context;
    public int stationId;
    public String stationName;
    public String stationImageUrl;

    public StationNotification(Context context) {
        this.context = context.getApplicationContext();
        // The channel the radio's notification is posted to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("new_posts_channel",
                    context.getString(R.string.notification_channel_new_posts), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
