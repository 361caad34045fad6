/*
 * OkHttp callback that turns a fetched article page into a rebuilt entry and saves it through the
 * worker. On success it parses the HTML, removes remove_css_query matches, keeps css_query
 * matches, cleans them and picks an image. It then copies feed settings and entry fields into a
 * new record, dropping it outside the country check when the title plus content hold a listed
 * word. Failures are silent, and the body is closed in every case.
 */
package app.evsato;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.HtmlHelpers;

import data.AppComponent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import model.EntryRecord;
import model.Feed;

import feed.reader.app.service.feed.EvsaToWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import app.ads.AssetReader;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public final class EvsaToResponseHandler implements Callback {
    public final EvsaToWorker worker;
    public final AppComponent appComponent;
    public final EntryRecord entry;
    public final Feed feed;
    public final Bundle args;

    public EvsaToResponseHandler(EvsaToWorker evsaToWorker, AppComponent appComponent, EntryRecord entryRecord, Feed feed, Bundle bundle) {
        this.worker = evsaToWorker;
        this.appComponent = appComponent;
        this.entry = entryRecord;
        this.feed = feed;
        this.args = bundle;
    }

    /**
     * Network failures are ignored: nothing is saved and no retry is made.
     */
    @Override
    public final void onFailure(Call call, IOException iOException) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        String content;
        ResponseBody responseBody = response.body();
        try {
            ArrayList entries = new ArrayList();
            // OkHttp's request() is the last request sent, so after a redirect the stored url is
            // the redirected address, not entry.url.
            String link = response.request().url().toString();
            if (response.isSuccessful()) {
                String cssQuery = args.getString("css_query", "");
                // A missing or empty css_query means the body is never read and nothing is saved.
                if (!TextUtils.isEmpty(cssQuery)) {
                    String body = AssetReader.readText(responseBody.byteStream());
                    // An empty base URI leaves relative links unresolved by the parser; the page
                    // link is passed to firstImage separately.
                    Element document = Parser.htmlParser().parseInput(body, "");
                    try {
                        // The catch keeps a missing or invalid removal query from stopping
                        // extraction.
                        document.select(args.getString("remove_css_query", "")).remove();
                    } catch (Exception ignored) {
                    }
                    Elements selection = document.select(cssQuery);
                    // With no matches, saveEntries is not called at all.
                    if (!selection.isEmpty()) {
                        if (!selection.isEmpty()) {
                            Iterator<Element> it = selection.iterator();
                            while (it.hasNext()) {
                                Element element = it.next();
                                // Cleaning edits the matched elements in place, before html()
                                // reads them.
                                HtmlHelpers.cleanContent(element, true);
                            }
                        }
                        String html = selection.html();
                        String image = HtmlHelpers.firstImage(selection.select("img"), link);
                        // Example: if the selection has no img but the entry's thumbUrl is set,
                        // the content becomes an image tag for that thumbnail followed by the
                        // html, and thumbUrl stays the entry's thumbnail.
                        if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(entry.thumbUrl)) {
                            String entryImage = entry.thumbUrl;
                            content = HtmlHelpers.imageTag(entryImage) + html;
                            image = entryImage;
                        } else {
                            content = html;
                        }
                        // The record keeps the entry's id and date fields, takes its feed flags
                        // and title from the current feed, and takes its url and content from this
                        // fetch.
                        EntryRecord updatedEntry = new EntryRecord();
                        updatedEntry.feedId = feed.id;
                        updatedEntry.id = entry.id;
                        updatedEntry.feedTitle = feed.title;
                        updatedEntry.isShowInHome = feed.isShowInHome;
                        updatedEntry.isHidden = feed.isHidden;
                        updatedEntry.isVisitWebsite = feed.isVisitWebsite;
                        updatedEntry.isOpenInBrowser = feed.isOpenInBrowser;
                        updatedEntry.title = entry.title;
                        updatedEntry.author = entry.author;
                        updatedEntry.excerpt = entry.excerpt;
                        updatedEntry.dateMillis = entry.dateMillis;
                        updatedEntry.url = link;
                        updatedEntry.content = content;
                        updatedEntry.date = entry.date;
                        updatedEntry.postId = entry.postId;
                        updatedEntry.isUnread = entry.isUnread;
                        updatedEntry.thumbUrl = image;
                        // Outside the country check, title and content joined together are tested
                        // against the remote unsafe-word list; a hit leaves the list empty, yet
                        // saveEntries is still called.
                        if (Prefs.isSafeCountry(worker.context)) {
                            entries.add(updatedEntry);
                        } else {
                            String text = TextUtils.isEmpty(entry.title) ? "" : entry.title;
                            if (!TextUtils.isEmpty(content)) {
                                text = text + content;
                            }
                            if (!AssetReader.containsAny(text, RemoteConfigLoader.getUnsafeWordsJson())) {
                                entries.add(updatedEntry);
                            }
                        }
                        worker.saveEntries(appComponent, entries);
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Stream and body are closed in separate try blocks, so a failure closing one still
            // lets the other close.
            try {
                responseBody.byteStream().close();
            } catch (Exception ignored) {
            }
            try {
                responseBody.close();
            } catch (Exception ignored) {
            }
        }
    }
}
