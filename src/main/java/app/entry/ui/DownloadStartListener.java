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
        EntryDetailFragment detailFragment = fragment;
        try {
            if (!TextUtils.isEmpty(url)) {
                if (detailFragment.shouldRequestPermission(detailFragment.requireActivity())) {
                    // Keep the link until the permission request is answered
                    detailFragment.pendingDownloadUrl = url;
                    detailFragment.requestPermission(detailFragment.requireActivity());
                } else {
                    ActivityUtils.openUrl(detailFragment.requireActivity(), url);
                }
            }
        } catch (Exception e) {
        }
    }
}
