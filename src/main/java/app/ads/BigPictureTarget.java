/*
 * Receives the result of a Glide bitmap load and uses it to finish a call-to-action notification.
 * On success the loaded image becomes the expanded big picture. On failure the title and text are
 * shown as big text with a bold title instead. Either way the prepared builder and the work input
 * data go to NotificationHelper.showCtaNotification, which posts only when that data holds a
 * launch URL.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BigPictureTarget extends CustomTarget<Bitmap> {

    public final NotificationHelper notificationHelper;
    public final NotificationCompat.Builder builder;
    public final Bitmap bitmap;
    public final String text;
    public final Data inputData;
    public final String title;

    public BigPictureTarget(NotificationHelper notificationHelper, NotificationCompat.Builder builder, Bitmap bitmap, String text, Data inputData, String title) {
        super();
        this.notificationHelper = notificationHelper;
        this.builder = builder;
        this.bitmap = bitmap;
        this.text = text;
        this.inputData = inputData;
        this.title = title;
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The optional bitmap passed in wins as the large icon; when it is null, the loaded image
        // is used for both the icon and the picture.
        Bitmap bm = this.bitmap;
        if (bm == null) bm = resource;
        builder.setLargeIcon(bm);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(resource);
        // Hides the large icon while the notification is expanded, so only the big picture shows
        // there.
        bigPictureStyle.bigLargeIcon((Bitmap) null);
        if (!TextUtils.isEmpty(text)) {
            bigPictureStyle.setSummaryText(text);
        }
        builder.setStyle(bigPictureStyle);
        NotificationHelper.showCtaNotification(notificationHelper, builder, inputData);
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        // Example: title "News" and text "Story" give "<b>News</b><br>Story", which becomes "News"
        // and "Story" on two lines once the HTML is parsed and turned into a plain string.
        String message = String.format("<b>%s</b><br>%s", title, text);
        String bigText;
        if (AssetReader.isNougat()) {
            bigText = String.valueOf(com.bumptech.glide.manager.HtmlText.fromHtml(message));
        } else {
            bigText = String.valueOf(Html.fromHtml(message));
        }
        // A non-empty result fills both the expanded text and the summary line; an empty one
        // leaves the style with only its title.
        if (!TextUtils.isEmpty(bigText)) {
            bigTextStyle.bigText(bigText);
            bigTextStyle.setSummaryText(bigText);
        }
        builder.setStyle(bigTextStyle);
        NotificationHelper.showCtaNotification(notificationHelper, builder, inputData);
    }
}
