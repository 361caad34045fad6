/*
 * Central helper for posting the app's notifications. Creating an instance on Android 8 and later
 * registers the notification channels. The other methods fill in shared defaults, fetch and cache
 * the system managers, and post only when the runtime notification permission allows it. Before
 * posting, showCtaNotification attaches a broadcast to ActionReceiver carrying a URL, used by
 * BigPictureTarget. showLaunchNotification instead opens StartActivity, used by
 * NotificationImageTarget when its image fails to load.
 */
package app.ads;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;

import com.app.brazilnoticias.R;
import com.google.android.gms.internal.ads.AppThemes;

import feed.reader.app.StartActivity;
import feed.reader.app.receiver.ActionReceiver;

public final class NotificationHelper extends ContextWrapper {

    /**
     * Application context derived from the context passed in; used for the theme color lookup and
     * for building pending intents.
     */
    public final Context appContext;
    public NotificationManager notificationManager;
    public NotificationManagerCompat compatManager;

    public NotificationHelper(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
        // Channels exist only from Android 8 on. Creating a channel whose id already exists does
        // not add a second one, so constructing the helper on each use does not duplicate
        // channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();

            // Default-importance channel for new feed items, with lights in the accent color,
            // vibration and the system notification sound.
            NotificationChannel announcements = new NotificationChannel("new_feeds_channel_default",
                    getString(R.string.notification_channel_new_feeds_default), NotificationManager.IMPORTANCE_DEFAULT);
            announcements.enableLights(true);
            announcements.setLightColor(getAccentColor());
            announcements.enableVibration(true);
            announcements.setSound(notificationSound, audioAttributes);
            announcements.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(announcements);

            // Same settings at high importance, so notifications on it can appear as heads-up
            // pop-ups.
            NotificationChannel mainChannel = new NotificationChannel("new_feeds_channel_high",
                    getString(R.string.notification_channel_new_feeds_high), NotificationManager.IMPORTANCE_HIGH);
            mainChannel.enableLights(true);
            mainChannel.setLightColor(getAccentColor());
            mainChannel.enableVibration(true);
            mainChannel.setSound(notificationSound, audioAttributes);
            mainChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(mainChannel);

            // Push channel whose id comes from a string resource, also at high importance.
            NotificationChannel fcmChannel = new NotificationChannel(getString(R.string.notification_channel_fcm_default),
                    getString(R.string.notification_channel_push_name), NotificationManager.IMPORTANCE_HIGH);
            fcmChannel.enableLights(true);
            fcmChannel.setLightColor(getAccentColor());
            fcmChannel.enableVibration(true);
            fcmChannel.setSound(notificationSound, audioAttributes);
            fcmChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(fcmChannel);

            // Silent channel at importance none, with sound, lights and vibration turned off, so
            // notifications posted to it are not shown.
            NotificationChannel oneSignalChannel = new NotificationChannel(getString(R.string.notification_channel_one_signal_silent),
                    getString(R.string.notification_channel_push_name), NotificationManager.IMPORTANCE_NONE);
            oneSignalChannel.enableLights(false);
            oneSignalChannel.setSound(null, null);
            oneSignalChannel.enableVibration(false);
            getNotificationManager().createNotificationChannel(oneSignalChannel);

            // The channel the radio's notification is posted to.
            NotificationChannel newPostsChannel = new NotificationChannel("new_posts_channel",
                    getString(R.string.notification_channel_new_posts), NotificationManager.IMPORTANCE_DEFAULT);
            getNotificationManager().createNotificationChannel(newPostsChannel);
        }
    }

    /**
     * Sets default sound, vibration and lights, the app icon, the current time and the accent
     * color, plus auto-cancel so a tap dismisses the notification. On Android 8 and later the
     * channel settings take precedence over the defaults flags.
     */
    public final void applyDefaults(@NonNull NotificationCompat.Builder builder) {
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);

        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setWhen(System.currentTimeMillis());
        builder.setColor(getAccentColor());
        builder.setAutoCancel(true);
    }

    /**
     * Fetched on first use and then cached in the field.
     */
    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public final NotificationManagerCompat getCompatManager() {
        if (compatManager == null) {
            compatManager = NotificationManagerCompat.from(this);
        }
        return compatManager;
    }

    /**
     * Resolves the accent color of the theme named in the app preferences. It is read on every
     * call, so a theme change shows in the next notification.
     */
    @ColorInt
    public final int getAccentColor() {
        return ContextCompat.getColor(appContext, AppThemes.accentColor(AppThemes.fromName(Prefs.getAppTheme(appContext))));
    }

    /**
     * On Android 13 and later the notification is dropped without notice when POST_NOTIFICATIONS
     * is not granted; earlier versions post directly. A notification with the same tag and id
     * replaces the previous one.
     */
    public final void notifyUser(@Nullable String tag, int id, @NonNull Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        getCompatManager().notify(tag, id, notification);
    }

    /**
     * Posts nothing unless inputData has a non-empty launchURL. The tap and the optional action
     * button share one broadcast PendingIntent to ActionReceiver. Every CTA notification uses id
     * 777 with the notificationId value as its tag, so a repeat of the same tag replaces the
     * earlier one.
     */
    public static void showCtaNotification(@NonNull NotificationHelper helper, @NonNull NotificationCompat.Builder builder, Data inputData) {
        String tagId = inputData.getString("notificationId");
        String url = inputData.getString("launchURL");
        String ctaText = inputData.getString("CTA");
        if (!TextUtils.isEmpty(url)) {
            Context appCtx = helper.appContext;
            Intent openUrlIntent = new Intent(appCtx, ActionReceiver.class);
            openUrlIntent.setAction("com.x_myapp_x.app.service.CTA");
            openUrlIntent.putExtra("launchURL", url);
            openUrlIntent.putExtra("notificationTag", tagId);
            // The extras repeat the tag and the fixed id under which the notification is posted
            // below.
            openUrlIntent.putExtra("notificationId", 777);
            // A request code taken from the nanosecond clock and truncated to int gives each
            // PendingIntent its own identity, so earlier CTA notifications keep their own URLs;
            // FLAG_CANCEL_CURRENT replaces any match.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appCtx, (int) System.nanoTime(), openUrlIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (!TextUtils.isEmpty(ctaText)) {
                // Icon 0 gives a text-only action button, added only when a CTA label is present.
                builder.addAction(0, ctaText, pendingIntent);
            }
            builder.setContentIntent(pendingIntent);
            helper.notifyUser(tagId, 777, builder.build());

        }
    }

    /**
     * Fixed request code 5004 with FLAG_UPDATE_CURRENT reuses one PendingIntent to StartActivity.
     * Fixed id 5002 makes each launch notification replace the previous one.
     */
    public final void showLaunchNotification(NotificationCompat.Builder builder) {
        Intent i = new Intent(appContext, StartActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 5004,
                i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        notifyUser(null, 5002, builder.build());
    }
}
