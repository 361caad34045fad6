/*
 * Completes a new-entry notification once Glide has loaded the entry's thumbnail. On success it
 * shows the thumbnail, through custom small and large layouts before Android 12 or through the
 * standard large icon and big picture style afterwards. A tap then opens EntryDetailActivity for
 * that entry, and the notification is posted under id 5001. On failure it falls back to a
 * text-only inbox notification that opens StartActivity through
 * NotificationHelper.showLaunchNotification.
 */
package app.ads;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.app.brazilnoticias.R;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import model.EntryRecord;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;

public final class NotificationImageTarget extends CustomTarget<Bitmap> {

    public final NotificationHelper notificationHelper;
    public final NotificationCompat.Builder builder;
    public final String title;
    public final String text;
    /**
     * Source of the id, title and URLs put into the tap intent; it must be non-null when the image
     * loads, since its fields are read directly.
     */
    public final EntryRecord entry;
    /**
     * Content title used only when the image fails to load.
     */
    public final String fallbackTitle;

    public NotificationImageTarget(NotificationHelper notificationHelper, NotificationCompat.Builder builder, String title, String text, EntryRecord entry, String fallbackTitle) {
        super();
        this.notificationHelper = notificationHelper;
        this.builder = builder;
        this.title = title;
        this.text = text;
        this.entry = entry;
        this.fallbackTitle = fallbackTitle;
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Before Android 12 the thumbnail is shown through custom layouts
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            RemoteViews small = new RemoteViews(notificationHelper.getPackageName(), R.layout.notification_small);
            RemoteViews large = new RemoteViews(notificationHelper.getPackageName(), R.layout.notification_large);
            small.setImageViewBitmap(R.id.notification_small_thumb, resource);
            large.setImageViewBitmap(R.id.notification_large_thumb, resource);
            // Only the small layout gets an app icon. Both layouts show just the title, so the
            // body text does not appear on these versions.
            small.setImageViewResource(R.id.notification_small_icon, R.drawable.ic_notification_black);
            small.setTextViewText(R.id.notification_small_title, title);
            large.setTextViewText(R.id.notification_large_title, title);
            builder.setCustomContentView(small);
            builder.setCustomBigContentView(large);

        } else {
            // Standard styling: the thumbnail is the collapsed large icon and the expanded
            // picture, and the text fills both the content line and the summary when it is
            // non-empty.
            builder.setLargeIcon(resource);
            builder.setContentTitle(title);
            if (!TextUtils.isEmpty(text)) {
                builder.setContentText(text);
            }
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(resource);
            bigPictureStyle.bigLargeIcon((Bitmap) null);
            if (!TextUtils.isEmpty(text)) {
                bigPictureStyle.setSummaryText(text);
            }
            builder.setStyle(bigPictureStyle);
        }
        // Entry fields are packed into a bundle that travels as the i_bundle extra of the detail
        // intent.
        Bundle bundle = new Bundle();
        bundle.putInt("entry_id", entry.id);
        bundle.putString("post_id", entry.postId);
        bundle.putString("title", entry.title);
        bundle.putString("thumb_url", entry.thumbUrl);
        bundle.putString("b_url", entry.url);

        Context context = notificationHelper.appContext;
        Intent intent = new Intent(context, EntryDetailActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP closes
        // activities above an existing EntryDetailActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_go_home", true);
        intent.putExtra("is_single_layout", true);
        // A nano-time request code keeps this PendingIntent distinct, so an older entry
        // notification still opens its own entry.
        builder.setContentIntent(PendingIntent.getActivity(context, (int) System.nanoTime(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Fixed id 5001 with no tag means each new entry notification replaces the previous one.
        notificationHelper.notifyUser(null, 5001, builder.build());
    }

    /**
     * The title line becomes fallbackTitle, and the entry title moves to the content text and to a
     * single inbox line.
     */
    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        builder.setContentTitle(fallbackTitle);
        NotificationCompat.InboxStyle simpleTextStyle = new NotificationCompat.InboxStyle();
        if (!TextUtils.isEmpty(title)) {
            simpleTextStyle.addLine(title);
            builder.setContentText(title);
        }
        builder.setStyle(simpleTextStyle);
        // The tap opens StartActivity instead of the entry, and the notification is posted under
        // id 5002, so it does not replace an image notification under 5001.
        notificationHelper.showLaunchNotification(builder);
    }
}
