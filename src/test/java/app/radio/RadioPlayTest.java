/*
 * Drives the radio player screen under Robolectric. A play tap on the player fragment asks for
 * PlayerService with a play action, and the test builds the service by hand from that intent to
 * check its media player and notification; a second tap sends a stop action. The notification's
 * tap intent is a back stack that opens the player over MainActivity, and its swipe intent stops
 * playback. A player opened from the notification knows its station is playing. Started services
 * are read from the application's queue in the order the taps sent them.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.app.brazilnoticias.R;

import app.dialogs.RadioPlayerFragment;
import feed.reader.app.ui.activities.RadioPlayerActivity;
import player.PlayerService;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** The player as the notification opens it; the station's image is not fetched (no network in tests). */
    private RadioPlayerFragment openPlayer(Intent intent) {
        RadioPlayerActivity activity = Robolectric.buildActivity(RadioPlayerActivity.class, intent).setup().get();
        RadioPlayerFragment fragment = (RadioPlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.radio_player_container);
        // Set after setup and before any tap, so no later step has an image URL to fetch.
        fragment.station.imageUrl = null;
        return fragment;
    }

    @Test
    public void playTapPlaysStreamWithNotificationAndSecondTapStops() {
        RadioPlayerFragment fragment = openPlayer(new Intent(app, RadioPlayerActivity.class));
        String stream = fragment.station.streamUri;
        // The shadow player only accepts a data source that has registered media info: here 60 000
        // ms long with no preparation delay, so preparation completes as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60_000, 0));

        fragment.requireView().findViewById(R.id.radio_player_play).performClick();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.ACTION_PLAY, play.getAction());
        // Robolectric does not run started services, so the service is created from the captured
        // intent with start id 1; the stop intent later reaches this same instance with start id
        // 2.
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1);
        MediaPlayer player = service.get().mediaPlayer;
        // Runs the posted preparation callbacks so the player reaches STARTED before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(stream), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertNotNull(notifications.getNotificationChannel("new_posts_channel"));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(fragment.station.name, notification.extras.getString(Notification.EXTRA_TITLE));

        fragment.requireView().findViewById(R.id.radio_player_play).performClick();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.ACTION_STOP, stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        // END is the shadow state after release, so stopping frees the player rather than pausing
        // it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Stopping also leaves no notification showing.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void notificationOpensPlayerOverItsParentAndSwipeStops() {
        RadioPlayerFragment fragment = openPlayer(new Intent(app, RadioPlayerActivity.class));
        // No PlayerService is built in this test; the notification is read right after the tap.
        fragment.requireView().findViewById(R.id.radio_player_play).performClick();
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);

        // The content intent holds a stack of intents: MainActivity first, so Back from the player
        // leads there, and the player last.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals("feed.reader.app.ui.activities.MainActivity", stack[0].getComponent().getClassName());
        Intent show = stack[stack.length - 1];
        assertEquals("org.example.transistor.action.SHOW_PLAYER", show.getAction());
        assertEquals(RadioPlayerActivity.class.getName(), show.getComponent().getClassName());
        // Swiping the notification away sends the stop action to the service.
        assertEquals(PlayerService.ACTION_STOP, shadowOf(notification.deleteIntent).getSavedIntent().getAction());
        // The player it opens knows its station is playing, so a tap there stops it.
        RadioPlayerFragment opened = openPlayer(show);
        assertEquals(fragment.stationId, opened.stationId);
        opened.requireView().findViewById(R.id.radio_player_play).performClick();
        // Drops the play intent from the first fragment's tap; the queue hands intents back oldest
        // first.
        shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.ACTION_STOP, shadowOf(app).getNextStartedService().getAction());
        // Exactly one service start per tap, so nothing else was queued.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
