package analytics;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

/**
 * Logs the share of a video's download link once its short link is made; the long link stands in
 * when making it failed.
 */
public final class DynamicLinkCompleteListener implements OnCompleteListener<ShortDynamicLink> {
    private final Uri dynamicLink;
    private final Context context;
    private final String subject;

    public DynamicLinkCompleteListener(Uri dynamicLink, Context context, String subject) {
        this.dynamicLink = dynamicLink;
        this.context = context;
        this.subject = subject;
    }

    @Override
    public void onComplete(Task<ShortDynamicLink> task) {
        Uri link = task.isSuccessful() && task.getResult().getShortLink() != null
                ? task.getResult().getShortLink() : dynamicLink;
        AnalyticsLogger.logShare(context, subject, link.toString(), "DOWNLOAD");
    }
}
