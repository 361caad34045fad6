package app.entry.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import web.BaseWebChromeClient;

public final class ProgressWebChromeClient
    extends BaseWebChromeClient {

  public ProgressWebChromeClient(
      View webView, ViewGroup container) {

    super(webView, container);
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // No custom progress loader
  }
}
