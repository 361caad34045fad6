/*
 * Handles a download request from a WebView on the entry detail screen: a non-empty link is either
 * stored on the fragment while a permission is requested, or handed straight to
 * ActivityUtils.openUrl.
 */
package app.entry.ui;

import android.text.TextUtils;
import android.webkit.DownloadListener;

import app.ads.ActivityUtils;

public final class DownloadStartListener implements DownloadListener {

    public final EntryDetailFragment fragment;

    public DownloadStartListener(EntryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Any exception here, such as requireActivity throwing IllegalStateException once the
        // fragment is detached, is swallowed, so the download is silently dropped.
        try {
            if (!TextUtils.isEmpty(url)) {
                if (fragment.shouldRequestPermission(fragment.requireActivity())) {
                    // Keep the link until the permission request is answered
                    fragment.pendingDownloadUrl = url;
                    fragment.requestPermission(fragment.requireActivity());
                } else {
                    ActivityUtils.openUrl(fragment.requireActivity(), url);
                }
            }
        } catch (Exception e) {
        }
    }
}
