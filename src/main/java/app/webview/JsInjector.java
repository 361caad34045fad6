/*
 * Evaluates a stored script when run. If that throws, it logs an error naming the ad unit info and
 * the device's API level rather than letting the exception escape.
 */
package app.webview;

import android.os.Build;
import android.util.Log;

import com.ironsource.sdk.b.b_2;

public final class JsInjector implements Runnable
{
    public final b_2 adUnitView;
    public final String script;
    public final String adUnitInfo;

    @Override
    public final void run() {
        try {
            // Passing a null callback discards the script's result.
            adUnitView.c.evaluateJavascript(script, null);
        } catch (Throwable th) {
            // Catching Throwable keeps any evaluation error from reaching the thread that runs
            // this.
            Log.e(
                    adUnitView.e,
                    "injectJavaScriptIntoWebView | Error while trying inject JS into external adUnit: "
                            + adUnitInfo
                            + "Android API level: "
                            + Build.VERSION.SDK_INT);
        }
    }

    public JsInjector(b_2 adUnitView, String script, String adUnitInfo) {
        this.adUnitView = adUnitView;
        this.script = script;
        this.adUnitInfo = adUnitInfo;
    }
}
