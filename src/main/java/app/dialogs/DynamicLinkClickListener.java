/*
 * When enabled, a tap opens a URL built from the fragment's video id and then requests a Firebase
 * short Dynamic Link for the fragment's share body. The long link is built by hand from a domain
 * in remote config and fixed query parameters. The short-link result goes to
 * DynamicLinkCompleteListener with the context and subject, on a three-thread pool that is shut
 * down once the request completes. When disabled, a tap does nothing.
 */
package app.dialogs;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analytics.DynamicLinkCompleteListener;
import app.ads.ActivityUtils;
import config.RemoteConfig;

public final class DynamicLinkClickListener implements View.OnClickListener {
    public final ShareDialogFragment fragment;
    /**
     * When false, onClick returns at once and neither opens a URL nor builds a link.
     */
    public final boolean dynamicLinkEnabled;
    public final String urlFormat;

    public DynamicLinkClickListener(ShareDialogFragment fragment, boolean dynamicLinkEnabled, String urlFormat) {
        this.fragment = fragment;
        this.dynamicLinkEnabled = dynamicLinkEnabled;
        this.urlFormat = urlFormat;
    }

    @Override
    public final void onClick(View view) {
        if (dynamicLinkEnabled) {
            // The video id is the only format argument, so a format ending in v=%s with id abc
            // yields a URL ending in v=abc.
            Object[] args = new Object[]{fragment.videoId};
            String format = String.format(urlFormat, args);
            if (RemoteConfig.getInstance().getBoolean("is_download_with_external_browser_yt")) {
                ActivityUtils.openUrl(fragment.getActivity(), format);
            } else {
                ActivityUtils.openUrl(fragment.getActivity(), format);
            }
            // Context, subject and body are read now, at the tap, so the async completion listener
            // works with these values even if the fragment changes later.
            Context context = fragment.getContext();
            String subject = fragment.shareSubject;
            String message = fragment.shareBody;
            try {
                String domain = RemoteConfig.getInstance().getString("app_dynamic_link_domain");
                Uri.Builder builder = new Uri.Builder().scheme("https").authority(domain).path("/").appendQueryParameter("link", message);
                String packageName = "com.app.brazilnoticias";
                builder.appendQueryParameter("apn", packageName);
                String versionCode = Integer.toString(5);
                builder.appendQueryParameter("amv", versionCode);
                Uri dynamicLink = builder.build();

                // A new pool is made on each tap, so separate taps never share request threads.
                ExecutorService executorService = Executors.newFixedThreadPool(3);
                FirebaseDynamicLinks firebaseDynamicLinksClient;
                // Only the instance lookup is held under the FirebaseDynamicLinks class lock.
                synchronized (FirebaseDynamicLinks.class) {
                    firebaseDynamicLinksClient = FirebaseDynamicLinks.getInstance();
                }
                DynamicLink.Builder dynamicLinkBuilder = firebaseDynamicLinksClient.createDynamicLink();
                dynamicLinkBuilder.setLongLink(dynamicLink);
                // The listeners run on executorService threads, not the main looper; the last one,
                // queued after the others, shuts the pool down.
                dynamicLinkBuilder.buildShortDynamicLink().addOnFailureListener(executorService, e -> { }).addOnCompleteListener(executorService, new DynamicLinkCompleteListener(dynamicLink, context, subject))
                        .addOnCompleteListener(executorService, task -> executorService.shutdown());
            } catch (Exception e) {
            }
        }
    }
}
