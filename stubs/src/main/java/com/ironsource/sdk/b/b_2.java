// Stand-in for an ironSource SDK internal (an ad unit's web view holder; the SDK is not served
// here): the web view c and the log tag e that app.webview.JsInjector reads.
package com.ironsource.sdk.b;

import android.webkit.WebView;

public class b_2 {
    public WebView c;
    public String e;
}
