/*
 * Chrome client for the activity's normal and full-screen video views. It runs an optional
 * callback after full-screen video is hidden, ignores page progress, and leaves JavaScript alerts
 * to the WebView's default handling.
 */
package feed.reader.app.ui.activities.youtube;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import web.BaseWebChromeClient;

public final class VideoChromeClient extends BaseWebChromeClient {
    /**
     * Runs when the full-screen video is closed.
     */
    public Runnable callback;

    public VideoChromeClient(View activityNonVideoView, ViewGroup activityVideoView) {
        super(activityNonVideoView, activityVideoView);
    }

    @Override
    public void onHideCustomView() {
        // The base class handles the hide first, and the callback runs only after that, when one
        // has been set.
        super.onHideCustomView();
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning false lets the WebView apply its default alert behaviour.
        return false;
    }
}
