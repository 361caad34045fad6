/*
 * Finishes a share once the short-link request completes. It picks the text to share, rebuilds the
 * share bundle, routes it by target to an app, the clipboard or email, and then logs the share. On
 * success, a non-empty short link replaces the fragment's shareBody. On failure, the long link uri
 * replaces it. Any exception anywhere in the flow is swallowed, so a failed share reports nothing
 * to the caller.
 */
package app.dialogs;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.brazilnoticias.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import analytics.AnalyticsLogger;
import app.ads.ActivityUtils;
import app.ads.RemoteConfigLoader;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import model.ShareTarget;

public final class ShareCompleteListener implements OnCompleteListener {
    public final ShareDialogFragment fragment;
    /**
     * The long link, used as the share text when the short-link task fails.
     */
    public final Uri uri;
    public final ShareTarget target;
    /**
     * Used to start share intents, reach the clipboard service and load the report string.
     */
    public final Activity activity;

    public ShareCompleteListener(ShareDialogFragment fragment, Uri uri, ShareTarget target, Activity activity) {
        this.fragment = fragment;
        this.uri = uri;
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        try {
            // The success and failure branches route targets the same way and differ only in where
            // the share text comes from.
            if (task.isSuccessful()) {
                // Starting from the empty string means a null short link fails the isEmpty check
                // below and leaves shareBody unchanged.
                String shareUrlPreview = "";
                if (((ShortDynamicLink) task.getResult()).getShortLink() != null) {
                    shareUrlPreview = ((ShortDynamicLink) task.getResult()).getShortLink().toString();
                }
                if (((ShortDynamicLink) task.getResult()).getPreviewLink() != null) {
                    Uri previewLink = ((ShortDynamicLink) task.getResult()).getPreviewLink();
                    previewLink.toString();
                }
                if (!TextUtils.isEmpty(shareUrlPreview)) {
                    fragment.shareBody = shareUrlPreview;
                }
                // The bundle is rebuilt from the current shareBody, which may now be the short
                // link rather than what the fragment held before.
                Bundle shareBundle = ActivityUtils.buildShareBundle(fragment.postId, fragment.shareSubject, fragment.shareBody, "", "", "");
                // Targets are matched by enum name, ignoring case. FACEBOOK also passes its
                // package name along.
                if (target.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                    String packageName = target.packageName;
                    ActivityUtils.shareToFacebook(activity, shareBundle, packageName);
                } else if (target.name().equalsIgnoreCase(ShareTarget.MESSAGE.name())) {
                    ActivityUtils.shareToMessage(activity, shareBundle);
                } else if (target.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                    ActivityUtils.shareToAndroid(activity, shareBundle);
                } else if (target.name().equalsIgnoreCase(ShareTarget.COPY.name())) {
                    // COPY puts shareBody on the clipboard as plain text. A missing clipboard
                    // service, or any error, just skips the copy.
                    String copy = fragment.shareBody;
                    try {
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboardManager != null) {
                            ClipData clipData = ClipData.newPlainText("TEXT", copy);
                            clipboardManager.setPrimaryClip(clipData);
                        }
                    } catch (Exception exception) {
                    }
                } else if (target.name().equalsIgnoreCase(ShareTarget.REPORT.name())) {
                    // REPORT emails the contact address from remote config. For a subject of
                    // Title, the email subject is the report string, a dash and Title, and the
                    // body is shareBody followed by a blank line.
                    StringBuilder subject = new StringBuilder();
                    subject.append(activity.getString(R.string.report));
                    subject.append(" — ");
                    subject.append(fragment.shareSubject);
                    StringBuilder messageBuilder = new StringBuilder();
                    messageBuilder.append(fragment.shareBody);
                    messageBuilder.append("\n\n");
                    ActivityUtils.sendEmail(activity, subject.toString(), messageBuilder.toString(), RemoteConfigLoader.getContactEmail());
                } else {
                    // Other targets, such as TELEGRAM or TWITTER, get a share intent pinned to
                    // their package. If startActivity throws, for example because that app is not
                    // installed, the share falls back to shareToAndroid.
                    try {
                        Intent intent = ActivityUtils.createShareIntent(shareBundle);
                        intent.setPackage(target.packageName);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ActivityUtils.shareToAndroid(activity, shareBundle);
                    }
                }
            } else {
                // The chained assignment stores the long link in the fragment and in the local at
                // once, so COPY and REPORT below read the same text.
                String shareBody = fragment.shareBody = uri.toString();
                Bundle shareBundle = ActivityUtils.buildShareBundle(fragment.postId, fragment.shareSubject, shareBody, "", "", "");
                if (target.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                    String packageName = target.packageName;
                    ActivityUtils.shareToFacebook(activity, shareBundle, packageName);
                } else if (target.name().equalsIgnoreCase(ShareTarget.MESSAGE.name())) {
                    ActivityUtils.shareToMessage(activity, shareBundle);
                } else if (target.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                    ActivityUtils.shareToAndroid(activity, shareBundle);
                } else if (target.name().equalsIgnoreCase(ShareTarget.COPY.name())) {
                    String copy = fragment.shareBody;
                    try {
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboardManager != null) {
                            ClipData clipData = ClipData.newPlainText("TEXT", copy);
                            clipboardManager.setPrimaryClip(clipData);
                        }
                    } catch (Exception exception) {
                    }
                } else if (target.name().equalsIgnoreCase(ShareTarget.REPORT.name())) {
                    StringBuilder subject = new StringBuilder();
                    subject.append(activity.getString(R.string.report));
                    subject.append(" — ");
                    subject.append(fragment.shareSubject);
                    StringBuilder messageBuilder = new StringBuilder();
                    messageBuilder.append(fragment.shareBody);
                    messageBuilder.append("\n\n");
                    ActivityUtils.sendEmail(activity, subject.toString(), messageBuilder.toString(), RemoteConfigLoader.getContactEmail());
                } else {
                    try {
                        Intent intent = ActivityUtils.createShareIntent(shareBundle);
                        intent.setPackage(target.packageName);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ActivityUtils.shareToAndroid(activity, shareBundle);
                    }
                }
            }
            // Logged after routing with the final shareBody. It is skipped if an earlier step
            // threw, because the outer catch jumps past it.
            AnalyticsLogger.logShare(activity, fragment.shareSubject, fragment.shareBody, target.name());
        } catch (Exception e) {
        }
    }
}
