/*
 * Started service that owns one MediaPlayer: a PLAY intent stores the stream URI and replaces any
 * current player with a new one prepared asynchronously, and a STOP intent releases it, removes
 * the station notification, records that no station is playing and stops the service.
 */
package player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import java.io.IOException;

/** Plays a station's stream: action PLAY with extra STREAM_URI starts it, action STOP ends it. */
public class PlayerService extends Service {

    public static final String ACTION_PLAY = "org.example.transistor.action.PLAY";
    public static final String ACTION_STOP = "org.example.transistor.action.STOP";
    /** Id of the station playing, -1 for none; the radio player reads it when it opens. */
    public static final String PREF_PLAYING_STATION_ID = "playing_station_id";

    public String streamUri;
    public MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action changes nothing.
        if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
            streamUri = intent.getStringExtra("STREAM_URI");
            play();
        } else if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            release();
            NotificationManagerCompat.from(this).cancel(StationNotification.NOTIFICATION_ID);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(PREF_PLAYING_STATION_ID, -1).apply();
            stopSelf();
        }
        // The system will not recreate the service after killing it, so playback does not come
        // back on its own.
        return START_NOT_STICKY;
    }

    private void play() {
        // Releasing first means a second PLAY never leaves two players sounding.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // prepareAsync returns at once and start is called from the prepared callback, keeping the
        // main thread free while the stream buffers.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            mediaPlayer.setDataSource(streamUri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("PlayerService", "Cannot play " + streamUri, e);
            release();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
