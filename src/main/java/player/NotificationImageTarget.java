/*
 * Glide target for the station's artwork: when the bitmap arrives it becomes the notification's
 * large icon, and when loading fails the error drawable is rendered into a bitmap instead; either
 * way the built notification is posted under StationNotification.NOTIFICATION_ID, replacing any
 * earlier one with that id.
 */
package player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Posts the station's notification once its image is loaded, with the placeholder if loading fails. */
public class NotificationImageTarget extends CustomTarget<Bitmap> {

    public final StationNotification stationNotification;
    public final NotificationCompat.Builder builder;

    public NotificationImageTarget(StationNotification stationNotification, NotificationCompat.Builder builder) {
        this.stationNotification = stationNotification;
        this.builder = builder;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        builder.setLargeIcon(resource);
        NotificationManagerCompat.from(stationNotification.context).notify(StationNotification.NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (errorDrawable != null) {
            // A drawable without an intrinsic size reports -1, and Bitmap.createBitmap rejects a
            // zero or negative side, so each side is at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, errorDrawable.getIntrinsicWidth()),
                    Math.max(1, errorDrawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            errorDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            errorDrawable.draw(new Canvas(bitmap));
            builder.setLargeIcon(bitmap);
        }
        // Posted even with no error drawable, so a failed load still shows the notification, just
        // without a large icon.
        NotificationManagerCompat.from(stationNotification.context).notify(StationNotification.NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
