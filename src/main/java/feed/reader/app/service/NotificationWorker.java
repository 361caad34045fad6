/*
 * Builds a rich notification from the payload WorkManager passes in. doWork refreshes remote
 * config first, then showNotification checks the user's preferences, fills a NotificationCompat
 * builder with title, text and a synchronously loaded large icon, and leaves the big picture load
 * and the posting to BigPictureTarget.
 */
package feed.reader.app.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.app.brazilnoticias.R;
import com.bumptech.glide.Glide;

import app.ads.BigPictureTarget;
import app.ads.NotificationHelper;
import app.ads.RemoteConfigLoader;

public class NotificationWorker extends Worker {

    public final Context context;

    public NotificationWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    public final void showNotification(androidx.work.Data data) {
        boolean isAppNotifEnabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("app_notifications", true);
        boolean isNewFeedEntryNotifEnabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("new_feed_entry_notifications", true);
        // Both switches default to true; turning off either one suppresses the notification
        // entirely.
        if (!isAppNotifEnabled || !isNewFeedEntryNotifEnabled) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(context);
        String channelId = notificationHelper.getString(R.string.notification_channel_fcm_default);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(notificationHelper.appContext, channelId);
        notificationHelper.applyDefaults(notificationBuilder);
        String title = data.getString("title");
        String content = data.getString("content");
        String largeIcon = data.getString("largeIcon");
        String bigPictureIcon = data.getString("bigPicture");
        Bitmap largeIconBMP = null;
        // submit().get() blocks, which the worker's background thread allows; any load failure
        // leaves largeIconBMP null so the icon is simply not set.
        try {
            largeIconBMP = Glide.with(notificationHelper.getApplicationContext())
                    .asBitmap()
                    .load(largeIcon)
                    .submit()
                    .get();
        } catch (Exception e) {

        }
        notificationBuilder.setContentTitle(title);
        if (!TextUtils.isEmpty(content))
            notificationBuilder.setContentText(content);
        if (largeIconBMP != null)
            notificationBuilder.setLargeIcon(largeIconBMP);
        // This load is asynchronous and showNotification posts nothing itself; the target gets the
        // builder and payload so it can finish the notification once the picture arrives.
        Glide.with(notificationHelper.getApplicationContext())
                .asBitmap()
                .load(bigPictureIcon)
                .into(new BigPictureTarget(notificationHelper, notificationBuilder, largeIconBMP, content, data, title));
    }

    @Override
    public final Result doWork() {
        // Exceptions from either step are swallowed and the result is success either way, so
        // WorkManager does not retry this job.
        try {
            RemoteConfigLoader.fetchRemoteConfig(context);
            androidx.work.Data data = getInputData();
            showNotification(data);
        } catch (Exception e) {
        }
        return Result.success();
    }
}
