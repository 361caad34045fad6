package web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * A WebChromeClient that plays a page's video full screen: the custom view the page asks to show
 * goes into the video layout while the rest of the screen is hidden, and back on hide.
 */
public class BaseWebChromeClient extends WebChromeClient {

    /**
     * Hears when the video enters or leaves full screen.
     */
    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    public final View nonVideoView;
    public final ViewGroup videoView;
    public boolean isVideoFullscreen;
    public View customView;
    public CustomViewCallback customViewCallback;
    public FullscreenListener listener;

    public BaseWebChromeClient(View nonVideoView, ViewGroup videoView) {
        this.nonVideoView = nonVideoView;
        this.videoView = videoView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoView == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        isVideoFullscreen = true;
        if (nonVideoView != null) {
            nonVideoView.setVisibility(View.INVISIBLE);
        }
        videoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (!isVideoFullscreen) {
            return;
        }
        isVideoFullscreen = false;
        videoView.setVisibility(View.INVISIBLE);
        videoView.removeView(customView);
        if (nonVideoView != null) {
            nonVideoView.setVisibility(View.VISIBLE);
        }
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        customViewCallback = null;
        if (listener != null) {
            listener.onFullscreenChanged(false);
        }
    }
}
