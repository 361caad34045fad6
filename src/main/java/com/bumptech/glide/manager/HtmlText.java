package com.bumptech.glide.manager;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML to styled text.
 */
public final class HtmlText {

    /** The styled text of the HTML, in the legacy mode (block elements separated by blank lines). */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
