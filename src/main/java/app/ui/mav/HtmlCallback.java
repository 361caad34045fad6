/*
 * Unwraps the JSON string that a WebView script evaluation returns and hands it to the search
 * fragment, but only when it looks like a whole HTML document.
 */
package app.ui.mav;

import android.util.JsonReader;
import android.util.JsonToken;
import android.webkit.ValueCallback;

import java.io.StringReader;

// Passes the page HTML returned by the WebView back to the fragment
public final class HtmlCallback implements ValueCallback<String> {
    public final YoutubeSearchFragment fragment;

    public HtmlCallback(YoutubeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceiveValue(String html) {
        try {
            JsonReader jsonReader = new JsonReader(new StringReader(html));
            // Lenient mode lets the reader accept a bare top-level string value.
            jsonReader.setLenient(true);
            try {
                if (jsonReader.peek() == JsonToken.STRING) {
                    String finalHTML = jsonReader.nextString();
                    // Both closing tags must be present, so a partial page is ignored; any parse
                    // error is swallowed and nothing is loaded.
                    if (finalHTML.contains("</body>") && finalHTML.contains("</html>")) {
                        fragment.loadSearchResults(finalHTML);
                    }
                }
            } catch (Exception ex) {

            } finally {
                jsonReader.close();
            }
        }
        catch (Exception ex) {

        }
    }
}
