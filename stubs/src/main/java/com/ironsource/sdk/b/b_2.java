// Stand-in for an internal class of the ironSource / LevelPlay mediation SDK
// (com.ironsource.sdk:mediationsdk), not served by any registry here; its obfuscated name is the
// one foreign files use, and it has only the members they call.
// An ad unit's web view: c the view, e the log tag.
package com.ironsource.sdk.b;

import android.webkit.WebView;

public class b_2 {
    public final WebView c;
    public final String e = "ISNAdView";

    public b_2(WebView webView) {
        c = webView;
    }
}
