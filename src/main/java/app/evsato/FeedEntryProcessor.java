/*
 * Runnable that refreshes a feed's entries during periodic sync. It trims the incoming list to the
 * num_entries newest and deletes stored entries whose urls fell out of the trimmed list. It then
 * fetches each kept entry's page with its own HTTP client, extracts the css_query content,
 * rebuilds the record and filters it by unsafe words. All kept records are stored in one call, and
 * the returned ids are read back and passed on for notification; an error for one entry skips only
 * that entry, while any other error ends the run silently.
 */
package app.evsato;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.HtmlHelpers;

import data.AppComponent;

import okhttp3.Response;
import okhttp3.ResponseBody;

import model.EntryInfo;
import model.EntryRecord;
import model.Feed;

import feed.reader.app.service.feed.FeedPeriodicSyncWorker;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.ads.AssetReader;
import app.ads.NetworkUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public final class FeedEntryProcessor implements Runnable {
    public final FeedPeriodicSyncWorker worker;
    public final List entries;
    public final Bundle args;
    public final AppComponent appComponent;
    public final Feed feed;

    public FeedEntryProcessor(FeedPeriodicSyncWorker feedPeriodicSyncWorker, ArrayList<EntryRecord> entries, Bundle bundle, AppComponent appComponent, Feed feed) {
        this.worker = feedPeriodicSyncWorker;
        this.entries = entries;
        this.args = bundle;
        this.appComponent = appComponent;
        this.feed = feed;
    }

    @Override
    public final void run() {
        List<EntryRecord> entries = this.entries;
        // A null or empty list does nothing: no deletion, no fetch, no store.
        if (entries != null) {
            try {
                if (entries.isEmpty()) {
                    return;
                }
                ArrayList newEntries = new ArrayList();
                int size = entries.size();
                // Bundle.getInt gives 0 for a missing key, so any non-empty list is then cut to
                // nothing: every url is deleted and nothing is fetched.
                int maxEntries = args.getInt("num_entries");
                // Sort newest first and keep at most num_entries entries
                if (size > maxEntries) {
                    // Sorting reorders the caller's list in place, and subList is a view of it.
                    // Example: 5 entries with num_entries 3 keep the three newest; when size is at
                    // most num_entries, no sort or trim happens.
                    Collections.sort(entries, new EntryCollatorComparator());
                    entries = entries.subList(0, maxEntries);
                }
                ArrayList selectedLinks = new ArrayList();
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    selectedLinks.add(((EntryRecord) it.next()).url);
                }
                ArrayList excludedLinks = new ArrayList();
                // This walks the full field, not the trimmed view, so a url is excluded only if no
                // kept entry shares it; a dropped duplicate of a kept url survives.
                Iterator<EntryRecord> it2 = this.entries.iterator();
                while (it2.hasNext()) {
                    EntryRecord next = it2.next();
                    if (!selectedLinks.contains(next.url)) {
                        excludedLinks.add(next.url);
                    }
                }
                if (!excludedLinks.isEmpty()) {
                    // Deletion happens before any fetch, so dropped entries are gone even if every
                    // fetch later fails.
                    this.appComponent.database.entryDao().deleteEntriesByUrls(excludedLinks);
                }
                Iterator it3 = entries.iterator();
                while (it3.hasNext()) {
                    EntryInfo entryInfo = (EntryRecord) it3.next();
                    Response response = null;
                    try {
                        // Letters, digits and the listed characters stay as they are; anything
                        // else is percent-encoded, for example a space becomes %20.
                        String link = Uri.encode(entryInfo.url, "@=&*+-_.,:!?()/~'%");
                        try {
                            String protocol = args.getString("url_protocol");
                            ArrayList<String> removals = args.getStringArrayList("url_remove");
                            URL url = new URL(link);
                            if (!TextUtils.isEmpty(protocol) && !Objects.equals(protocol, url.getProtocol())) {
                                String substring = link.substring((url.getProtocol() + "://").length());
                                link = protocol + "://" + substring;
                            }
                            // Each url_remove string is deleted everywhere in the link, in list
                            // order.
                            if (removals != null && !removals.isEmpty()) {
                                for (String str : removals) {
                                    link = link.replace(str, "");
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        String userAgent = RemoteConfigLoader.getUserAgent(worker.context);
                        // Each entry gets a new client with a User-Agent header and connection and
                        // read timeouts of 15 and 20, in whatever units createClientFromBundle
                        // applies.
                        ArrayList<String> headers = new ArrayList<>();
                        headers.add(String.format(Locale.US, "User-Agent: %s", userAgent));
                        Bundle clientArgs = new Bundle();
                        clientArgs.putStringArrayList("headers", headers);
                        clientArgs.putLong("connection_timeout", 15L);
                        clientArgs.putLong("read_timeout", 20L);
                        response = worker.requestFeed(NetworkUtils.createClientFromBundle(clientArgs), link);
                        // A thrown exception or a null response lands in the inner catch and skips
                        // only this entry.
                        if (response.isSuccessful()) {
                            ResponseBody responseBody = response.body();
                            String cssQuery = args.getString("css_query", "");
                            // css_query is read for every entry; when it is empty, no page is
                            // parsed and nothing is stored.
                            if (!TextUtils.isEmpty(cssQuery)) {
                                String removeCssQuery = args.getString("remove_css_query", "");
                                // A missing body turns into an exception here, which skips the
                                // entry.
                                Objects.requireNonNull(responseBody);
                                String body = AssetReader.readText(responseBody.byteStream());
                                Element document = Parser.htmlParser().parseInput(body, "");
                                try {
                                    document.select(removeCssQuery).remove();
                                } catch (Exception ignored) {
                                }
                                Elements selection = document.select(cssQuery);
                                if (!selection.isEmpty()) {
                                    if (!selection.isEmpty()) {
                                        Iterator<Element> it4 = selection.iterator();
                                        while (it4.hasNext()) {
                                            Element element = it4.next();
                                            HtmlHelpers.cleanContent(element, true);
                                        }
                                    }
                                    String html = selection.html();
                                    String image = HtmlHelpers.firstImage(selection.select("img"), link);
                                    // With no image in the selection but a thumbUrl set, an image
                                    // tag for the thumbnail is put before the html and becomes the
                                    // record's thumbnail.
                                    if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(entryInfo.thumbUrl)) {
                                        String entryImage = entryInfo.thumbUrl;
                                        String imageHtml = HtmlHelpers.imageTag(entryImage) + html;
                                        image = entryImage;
                                        html = imageHtml;
                                    }
                                    EntryRecord entryRecord = new EntryRecord();
                                    entryRecord.feedId = feed.id;
                                    entryRecord.id = entryInfo.id;
                                    entryRecord.feedTitle = feed.title;
                                    entryRecord.isShowInHome = feed.isShowInHome;
                                    entryRecord.isHidden = feed.isHidden;
                                    entryRecord.isVisitWebsite = feed.isVisitWebsite;
                                    entryRecord.isOpenInBrowser = feed.isOpenInBrowser;
                                    entryRecord.title = entryInfo.title;
                                    entryRecord.author = entryInfo.author;
                                    entryRecord.excerpt = entryInfo.excerpt;
                                    entryRecord.dateMillis = entryInfo.dateMillis;
                                    // The stored url is the rewritten link, which can differ from
                                    // the url used in the deletion step above.
                                    entryRecord.url = link;
                                    entryRecord.content = html;
                                    entryRecord.date = entryInfo.date;
                                    entryRecord.postId = entryInfo.postId;
                                    entryRecord.isUnread = entryInfo.isUnread;
                                    entryRecord.thumbUrl = image;
                                    // Outside the country check, the title plus extracted html is
                                    // tested against the remote unsafe-word list, and a match
                                    // drops the record.
                                    if (Prefs.isSafeCountry(worker.context)) {
                                        newEntries.add(entryRecord);
                                    } else {
                                        String text = TextUtils.isEmpty(entryInfo.title) ? "" : entryInfo.title;
                                        if (!TextUtils.isEmpty(html)) {
                                            text = text + html;
                                        }
                                        if (!AssetReader.containsAny(text, RemoteConfigLoader.getUnsafeWordsJson())) {
                                            newEntries.add(entryRecord);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    } finally {
                        // Runs for every non-null response, successful or not, so each fetched
                        // body is closed before the next request.
                        if (response != null) {
                            try {
                                ResponseBody responseBody = response.body();
                                Objects.requireNonNull(responseBody);
                                responseBody.byteStream().close();
                                responseBody.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // storeEntries runs once, even with an empty list; a null result throws into the
                // outer catch.
                ArrayList<Long> newEntryIds = worker.storeEntries(this.appComponent, newEntries);
                if (!newEntryIds.isEmpty()) {
                    // Returned ids are read back from the database so notifyNewEntries gets the
                    // stored rows, with false as its second argument.
                    List<EntryRecord> storedEntries = this.appComponent.database.entryDao().getEntriesByIds(newEntryIds);
                    if (storedEntries != null && !storedEntries.isEmpty()) {
                        worker.notifyNewEntries(storedEntries, false);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
