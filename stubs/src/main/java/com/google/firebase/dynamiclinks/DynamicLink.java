// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), not served by
// any registry here.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

/**
 * Builds short links locally and returns an already completed task instead of calling the Dynamic
 * Links service; a missing long link fails the task.
 */
public final class DynamicLink {
    private DynamicLink() {
    }

    public static final class Builder {
        private Uri longLink;

        Builder() {
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (longLink == null) {
                return Tasks.forException(new IllegalArgumentException("Link is not set."));
            }
            Uri shortLink = FirebaseDynamicLinks.shorten(longLink);
            Uri previewLink = longLink.buildUpon().appendQueryParameter("d", "1").build();
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }

                @Override
                public Uri getPreviewLink() {
                    return previewLink;
                }

                @Override
                public List<? extends Warning> getWarnings() {
                    return Collections.emptyList();
                }
            });
        }
    }
}
