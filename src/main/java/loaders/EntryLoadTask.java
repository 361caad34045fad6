/*
 * Reads one stored entry on a background thread and marks its URL read, then on the main thread
 * copies its fields onto the detail fragment and renders it as HTML in the fragment's WebView. run
 * belongs on an executor; show touches views, so run hands it to runOnUiThread.
 */
package loaders;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.app.brazilnoticias.R;

import java.util.Collections;

import app.entry.ui.EntryDetailFragment;
import data.AppComponent;
import feed.reader.app.MyApplication;
import model.EntryRecord;

/**
 * Loads the entry by id off the main thread, marks it read, and shows it in the fragment's
 * WebView: header, feed title, date and author, content, and the visit-website button, styled
 * with the theme's colours and the chosen font size.
 */
public final class EntryLoadTask implements Runnable {
    public final EntryDetailFragment.EntryLoader loader;
    public final EntryDetailFragment fragment;

    public EntryLoadTask(EntryDetailFragment.EntryLoader loader, EntryDetailFragment fragment) {
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // requireActivity throws when the fragment is detached; that exception, like a failing
        // database read, lands in the catch and the entry is not shown.
        try {
            FragmentActivity activity = fragment.requireActivity();
            AppComponent appComponent = ((MyApplication) activity.getApplicationContext()).getAppComponent();
            EntryRecord entry = appComponent.database.entryDao().getEntryById(loader.entryId);
            if (entry == null) {
                return;
            }
            appComponent.markRead(Collections.singletonList(entry.url));
            activity.runOnUiThread(() -> show(entry));
        } catch (Exception ignored) {
        }
    }

    public void show(EntryRecord entry) {
        // By the time this runs on the main thread the fragment may be gone or its WebView
        // released, so both are checked before any field is written.
        if (!fragment.isAdded() || fragment.mWebView == null) {
            return;
        }
        fragment.url = entry.url;
        fragment.title = entry.title;
        fragment.author = entry.author;
        fragment.summary = entry.excerpt;
        fragment.streamDataJson = entry.streamData;
        fragment.bookmarkState = entry.isBookmarked;

        // Runs before the page is built because it fills fragment.customCss, which goes into the
        // style block.
        EntryDetailFragment.applyCustomStyles(fragment);
        StringBuilder html = new StringBuilder("<html><head>")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<style>img,iframe,video{max-width:100%;height:auto;}")
                .append(fragment.customCss).append("</style></head><body>")
                .append("<div class=\"header_x\"><h2><a href=\"").append(entry.url).append("\">")
                .append(TextUtils.htmlEncode(TextUtils.isEmpty(entry.title) ? "" : entry.title))
                .append("</a></h2></div><div class=\"subheader_x\"><span id=\"feedTitle\">")
                .append(TextUtils.htmlEncode(TextUtils.isEmpty(entry.feedTitle) ? "" : entry.feedTitle))
                .append("</span> ").append(TextUtils.isEmpty(entry.date) ? "" : TextUtils.htmlEncode(entry.date));
        if (!TextUtils.isEmpty(entry.author)) {
            html.append(" · ").append(TextUtils.htmlEncode(entry.author));
        }
        // Content goes in as raw HTML while title, feed title, date and author are escaped; empty
        // content falls back to the excerpt, e.g. content "" and excerpt "<p>Hi</p>" give
        // "<p>Hi</p>", and both empty give an empty div.
        html.append("</div><div class=\"content_x\">")
                .append(TextUtils.isEmpty(entry.content) ? (TextUtils.isEmpty(entry.excerpt) ? "" : entry.excerpt) : entry.content)
                .append("</div>");
        if (entry.isVisitWebsite == 1) {
            html.append("<p><a class=\"buttonVisitWeb\" href=\"").append(entry.url).append("\">")
                    .append(fragment.getString(R.string.entry_visit_website)).append("</a></p>");
        }
        html.append("</body></html>");

        // With no base URL from the fragment, relative links and images resolve against the
        // entry's own URL.
        String baseUrl = EntryDetailFragment.resolveBaseUrl(fragment);
        fragment.mWebView.loadDataWithBaseURL(TextUtils.isEmpty(baseUrl) ? entry.url : baseUrl,
                html.toString(), "text/html", "UTF-8", null);
        fragment.requireActivity().invalidateOptionsMenu();
    }
}
