// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), not served by
// any registry here.
// A short link is made here from the long one (same host, a path derived from the long link) and
// remembered for this process; getDynamicLink answers the intent's own data: a short link made
// here resolves to its long link's deep link, a long link to its "link" parameter, any other
// link to itself.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks() {
    };
    private static final Map<Uri, Uri> longLinks = new HashMap<>();

    public static synchronized FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri link;
        synchronized (longLinks) {
            link = longLinks.containsKey(data) ? longLinks.get(data) : data;
        }
        String deepLink = link.isHierarchical() ? link.getQueryParameter("link") : null;
        return Tasks.forResult(new PendingDynamicLinkData(deepLink != null ? Uri.parse(deepLink) : link));
    }

    static Uri shorten(Uri longLink) {
        String path = Long.toString(longLink.toString().hashCode() & 0xffffffffL, 36);
        Uri shortLink = new Uri.Builder().scheme(longLink.getScheme()).authority(longLink.getAuthority())
                .path(path).build();
        synchronized (longLinks) {
            longLinks.put(shortLink, longLink);
        }
        return shortLink;
    }
}
