/*
 * Reacts to each incoming OneSignal push by queuing either a one-time NotificationWorker job with
 * the payload or a feed sync, then completes the event. The payload fields are copied into a map
 * that becomes the worker's WorkManager input Data, which NotificationWorker reads back by the
 * same keys.
 */
package feed.reader.app.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import feed.reader.app.service.feed.FeedPeriodicSyncWorker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MyNotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {

    /**
     * Hands notifications with a launch URL and an action button to NotificationWorker;
     * any other notification triggers a feed sync instead.
     */
    @Override
    public void remoteNotificationReceived(
            Context context,
            OSNotificationReceivedEvent notifEvent) {
        try {
            final OSNotification notificationPayload = notifEvent.getNotification();
            String notificationId = notificationPayload.getNotificationId();
            String title = notificationPayload.getTitle();
            String body = notificationPayload.getBody();
            final String largeIcon = notificationPayload.getLargeIcon();
            final String bigPicture = notificationPayload.getBigPicture();
            final String launchURL = notificationPayload.getLaunchURL();
            final List<OSNotification.ActionButton> actions = notificationPayload.getActionButtons();
            HashMap<String, Object> notificationPayloadMap = new HashMap<>();
            notificationPayloadMap.put("notificationId", notificationId);
            notificationPayloadMap.put("title", title);
            notificationPayloadMap.put("content", body);
            notificationPayloadMap.put("bigPicture", bigPicture);
            notificationPayloadMap.put("largeIcon", largeIcon);
            notificationPayloadMap.put("launchURL", launchURL);
            // Only the first action button's id is used; with no buttons cta stays null and no CTA
            // key is written.
            String cta = null;
            if (actions != null && actions.size() > 0) {
                cta = actions.get(0).getId();
                notificationPayloadMap.put("CTA", cta);
            }
            // Both checks must pass for the worker path: a payload with a launchURL but no
            // buttons, for instance, leaves cta null and takes the feed sync branch.
            if (!TextUtils.isEmpty(launchURL)) {
                if (!TextUtils.isEmpty(cta)) {
                    WorkRequest.Builder<?, ?> workRequestBuilder = new OneTimeWorkRequest.Builder(NotificationWorker.class);
                    Data data = new Data(notificationPayloadMap);
                    // The returned bytes are discarded; if serializing throws, the catch below
                    // skips both the enqueue and the feed sync.
                    Data.toByteArrayInternal(data);
                    workRequestBuilder.setInputData(data);
                    OneTimeWorkRequest request = (OneTimeWorkRequest) workRequestBuilder.build();
                    WorkManager workManager = WorkManager.getInstance(context);
                    // getResult() returns a future that is not waited on, so the enqueue stays
                    // asynchronous.
                    workManager.enqueue(Collections.singletonList(request)).getResult();
                } else {
                    FeedPeriodicSyncWorker.enqueue(context);
                }
            } else {
                FeedPeriodicSyncWorker.enqueue(context);
            }
        } catch (Exception e) {
        }
        // Kept in its own try so the event is completed even when building or enqueueing the work
        // failed; passing null tells OneSignal not to display the notification itself.
        try {
            notifEvent.complete(null);
        } catch (Exception e) {

        }
    }
}
