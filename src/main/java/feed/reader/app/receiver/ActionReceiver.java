/*
 * Receives the CTA broadcast, opens its launchURL in a browsable view activity and then cancels
 * the notification it came from.
 */
package feed.reader.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ads.NotificationHelper;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // An intent without extras is ignored because the link and ids come from them; a
            // missing notificationId falls back to 0.
            if (intent != null && intent.getExtras() != null) {
                if ("com.x_myapp_x.app.service.CTA".equals(intent.getAction())) {
                    String link = intent.getStringExtra("launchURL");
                    int notificationId = intent.getIntExtra("notificationId", 0);
                    String notificationTag = intent.getStringExtra("notificationTag");
                    Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    actionIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    actionIntent.setComponent(null);
                    actionIntent.setSelector(null);
                    // A receiver's context is not an activity, so starting one needs the new-task
                    // flag.
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(actionIntent);
                    // Cancelling both untagged and with notificationTag removes the notification
                    // whichever way it was posted.
                    new NotificationHelper(context).getCompatManager().cancel(null, notificationId);
                    new NotificationHelper(context).getCompatManager().cancel(notificationTag, notificationId);
                }

            }
        } catch (Exception e) {
        }
    }

}
