/*
 * Toggles radio playback from a player fragment's play button. A click on the station that is
 * already playing sends a stop action to PlayerService. Any other click stores the station's
 * stream URI on the service, sends a play action with that URI, and builds a notification whose
 * tap reopens the player with its parent activities behind it and whose dismissal stops the
 * service. The builder is not posted here but is passed to NotificationImageTarget together with
 * the Glide image load. Either branch updates the button first and refreshes the fragment's
 * playback state last.
 */
package app.radio;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.brazilnoticias.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import feed.reader.app.ui.activities.RadioPlayerActivity;

import java.util.ArrayList;

import player.NotificationImageTarget;
import player.PlayerService;
import player.Station;
import player.StationNotification;

import app.dialogs.RadioPlayerFragment;

public final class RadioPlayClickListener implements View.OnClickListener {
    public final Object target;

    @Override
    public final void onClick(View view) {
        // target must be a RadioPlayerFragment, and any other object fails this cast with
        // ClassCastException.
        final RadioPlayerFragment fragment = (RadioPlayerFragment) target;
        // Both conditions are needed: while another station plays, this click falls to the else
        // branch and starts this fragment's station instead of stopping playback.
        if (fragment.isPlaying && fragment.stationId == fragment.playingStationId) {
            fragment.isPlaying = false;
            fragment.updatePlayButton(fragment.getActivity());
            Context context = fragment.getActivity();
            Intent intent = new Intent(context, PlayerService.class);
            intent.setAction("org.example.transistor.action.STOP");
            context.startService(intent);
        } else {
            fragment.isPlaying = true;
            fragment.updatePlayButton(fragment.getActivity());
            PlayerService playerService = fragment.playerService;
            FragmentActivity activity = fragment.getActivity();
            int stationId = fragment.stationId;
            Station station = fragment.station;
            // The URI is stored on the service object and is also sent as the STREAM_URI extra of
            // the play intent.
            playerService.streamUri = station.streamUri;
            Intent intent = new Intent(activity, PlayerService.class);
            intent.setAction("org.example.transistor.action.PLAY");
            intent.putExtra("STREAM_URI", playerService.streamUri);
            activity.startService(intent);

            StationNotification stationNotification = new StationNotification(activity);
            stationNotification.stationId = stationId;
            stationNotification.stationName = station.name;
            stationNotification.stationImageUrl = station.imageUrl;
            String contentText = activity.getString(R.string.notification_swipe_to_stop);
            String title = stationNotification.stationName;
            int accentColor = ContextCompat.getColor(activity, R.color.app_primary_material_red);
            Intent showPlayerIntent = new Intent(activity, RadioPlayerActivity.class);
            showPlayerIntent.setAction("org.example.transistor.action.SHOW_PLAYER");
            showPlayerIntent.putExtra("STATION_ID", stationNotification.stationId);
            Intent stopIntent = new Intent(activity, PlayerService.class);
            stopIntent.setAction("org.example.transistor.action.STOP");

            // Back stack for the notification: the player's parent activities, then the player itself
            ArrayList<Intent> intentStack = new ArrayList<>();
            ComponentName playerComponent = new ComponentName(activity, RadioPlayerActivity.class);
            // size is 0, so every parent is inserted at the front. With player parent A whose own
            // parent is B, the list becomes [A], then [B, A], then [B, A, player] once the player
            // intent is added.
            int size = intentStack.size();
            try {
                for (Intent parent = NavUtils.getParentActivityIntent(activity, playerComponent); parent != null; parent = NavUtils.getParentActivityIntent(activity, parent.getComponent())) {
                    intentStack.add(size, parent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                // A parent that cannot be resolved aborts the click with IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
            intentStack.add(showPlayerIntent);
            if (intentStack.isEmpty()) {
                throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
            }
            Intent[] intents = intentStack.toArray(new Intent[0]);
            // New task, clearing any existing one
            intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            // FLAG_UPDATE_CURRENT with request code 0 makes a later click replace the extras, such
            // as STATION_ID, of the existing matching PendingIntent instead of keeping the old
            // ones.
            PendingIntent contentIntent = PendingIntent.getActivities(activity, 0, intents,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
            // Dismissing the notification sends the STOP action to PlayerService, which matches
            // the swipe-to-stop content text.
            PendingIntent deleteIntent = PendingIntent.getService(activity, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);

            // Uses the "new_posts_channel" channel, which StationNotification creates.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity, "new_posts_channel");
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notificationBuilder.setSmallIcon(R.drawable.ic_radio_24dp);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(contentText);
            notificationBuilder.setColor(accentColor);
            notificationBuilder.setShowWhen(true);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setDeleteIntent(deleteIntent);

            // The station image is loaded first; the target then shows the notification
            RequestBuilder<Bitmap> glideRequest = Glide.with(activity.getApplicationContext()).asBitmap().placeholder(R.drawable.ic_radio_tower).load(stationNotification.stationImageUrl);
            glideRequest.into(new NotificationImageTarget(stationNotification, notificationBuilder));
        }
        // Runs for both branches, after the service intents have been sent.
        fragment.updatePlaybackState(fragment.getActivity());
    }

    public RadioPlayClickListener(Object target) {
        this.target = target;
    }
}
