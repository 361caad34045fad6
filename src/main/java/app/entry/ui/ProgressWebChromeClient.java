/*
 * Web chrome client that passes a page's load progress, from 0 to 100, to one optional callback
 * and builds on BaseWebChromeClient for everything else.
 */
package app.entry.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import web.BaseWebChromeClient;

public final class ProgressWebChromeClient
    extends BaseWebChromeClient {

  /** Hears the page's loading progress, 0 to 100. */
  public interface ProgressCallback {
    void onProgressChanged(int newProgress);
  }

  /**
   * When this is null, progress updates are dropped.
   */
  public ProgressCallback onProgressChangedListener;

  public ProgressWebChromeClient(
      View webView, ViewGroup container) {

    super(webView, container);
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // The superclass version is not called, so only the callback sees progress.
    if (onProgressChangedListener != null) {
      onProgressChangedListener.onProgressChanged(newProgress);
    }
  }
}
