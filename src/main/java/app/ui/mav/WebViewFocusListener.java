package app.ui.mav;

import android.view.View;
import android.webkit.WebView;

// Stores the typed query and blanks the web page when the view gains focus.
public final class WebViewFocusListener implements View.OnFocusChangeListener {
    public final YoutubeSearchFragment fragment;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // update the current query based on search view text
        try {
            fragment.searchQuery = fragment.searchView.getQuery().toString();
        }
        catch (Exception ex) {

        }

        if(hasFocus) {
            try {
                WebView webView = fragment.webView;
                if(webView != null) {
                    webView.loadUrl("about:blank");
                }
            }
            catch (Exception ex) {

            }

            fragment.viewModel.resetSearch();
        }
    }

    public WebViewFocusListener(YoutubeSearchFragment fragment) {
        this.fragment = fragment;
    }
}
