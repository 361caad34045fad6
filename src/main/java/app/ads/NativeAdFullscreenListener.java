/*
 * Listens to fullscreen events of an ad media view and records entering and leaving fullscreen in
 * the default shared preferences. Every other playback callback does nothing.
 */
package app.ads;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

import java.util.UUID;

public final class NativeAdFullscreenListener implements MediaViewListener {
    public final Context context;

    public NativeAdFullscreenListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onEnterFullscreen(MediaView mediaView) {
        // A new random UUID makes the stored value differ from the previous one on each event, so
        // preference change listeners are notified even when fullscreen is entered repeatedly;
        // apply writes to disk asynchronously.
        String value = UUID.randomUUID().toString();
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("on_native_ad_enter_fullscreen", value)
                .apply();
    }

    @Override
    public final void onVolumeChange(MediaView mediaView, float volume) {

    }

    @Override
    public final void onPause(MediaView mediaView) {

    }

    @Override
    public final void onPlay(MediaView mediaView) {

    }

    @Override
    public final void onComplete(MediaView mediaView) {

    }

    @Override
    public final void onExitFullscreen(MediaView mediaView) {
        // Same scheme as onEnterFullscreen but under its own key, so entering and leaving
        // fullscreen can be told apart.
        String value = UUID.randomUUID().toString();
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("on_native_ad_exit_fullscreen", value)
                .apply();
    }

    @Override
    public final void onFullscreenBackground(MediaView mediaView) {

    }

    @Override
    public final void onFullscreenForeground(MediaView mediaView) {

    }
}
