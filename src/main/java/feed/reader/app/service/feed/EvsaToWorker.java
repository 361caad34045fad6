/*
 * Refreshes stored feed entries in the background. doWork picks feeds from the database by
 * category, by single id or as all enabled feeds. It fetches the first usable feed synchronously
 * and gives the rest to OkHttp's async queue with EvsaToCallback. A downloaded body goes through
 * handleResponse, which parses RSS or WordPress JSON and passes the entries to saveEntries, or to
 * fetchLimitedEntries when per-feed options are enabled. A network failure falls back to the Jsoup
 * fetch in syncFeed, which ends in the same two paths, and a 403 hands the feed to
 * DispatchRunnable on a short-lived executor.
 */
package feed.reader.app.service.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.internal.ads.StreamDataRules;
import com.google.android.gms.internal.measurement.HtmlHelpers;
import com.google.gson.Gson;

import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import feed.reader.app.MyApplication;
import feed.reader.app.model.streaming.StreamData;

import app.ads.ActivityUtils;
import app.ads.NetworkUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import data.AppComponent;

import model.EntryRecord;
import model.Feed;

import app.evsato.DispatchRunnable;
import app.evsato.EntryCollatorComparator;
import app.evsato.EvsaToCallback;
import app.evsato.EvsaToResponseHandler;

import rb.FeedParser;
import rb.RssParser;

import org.jsoup.Jsoup;

import org.jsoup.Connection;

import org.jsoup.nodes.Document;

import okhttp3.Call;

import config.RemoteConfig;

public class EvsaToWorker extends Worker {

    /**
     * Starts as the constructor's context; doWork falls back to the application context when it is
     * null and then casts it to MyApplication, so any other Context makes the cast throw and the
     * run ends in Success with nothing fetched.
     */
    public Context context;
    /**
     * Counts scroll-to-top triggers for this worker instance: saveEntries fires one and increments
     * while refreshCount is at most the remote limit, so with a limit of 2 the value goes 1 to 2
     * to 3 and only the first two batches of new entries scroll the list.
     */
    public int refreshCount = 1;

    public EvsaToWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public final Worker.Result doWork() {
        try {
            if (this.context == null) {
                this.context = this.getApplicationContext();
            }
            MyApplication application = (MyApplication) this.context;
            AppComponent component = application.getAppComponent();

            // is_category takes precedence over feed_id, and feed_id only counts when it is above
            // zero; the defaults, -1 with is_category false, fall through to all enabled feeds.
            int catId = this.getInputData().getInt("cat_id", -1);
            int feedId = this.getInputData().getInt("feed_id", -1);
            boolean isCategory = this.getInputData().getBoolean("is_category", false);
            long connectionTimeout = 15L;
            long readTimeout = 20L;

            // One client serves the synchronous request and every enqueued one in this run; its
            // dispatcher runs at most three async calls at once and queues the rest.
            OkHttpClient httpClient = NetworkUtils.createClient(connectionTimeout, readTimeout);
            httpClient.dispatcher().setMaxRequests(3);

            List<Feed> feedList;
            if (isCategory) {
                feedList = component.database.feedDao().getFeedsByCategory(catId);
            } else if (feedId > 0) {
                feedList = component.database.feedDao().getEnabledFeedsById(feedId);
            } else {
                feedList = component.database.feedDao().getEnabledFeeds();
            }
            // An empty or null selection is the only case that reports Failure; every other path,
            // including a thrown exception, reaches Success at the bottom.
            if (feedList == null || feedList.isEmpty()) {
                return new Result.Failure();
            }

            // the first feed is fetched synchronously, the rest are enqueued
            boolean first = true;
            for (Feed feed: feedList) {
                String url;
                try {
                    // Feeds with no URL, or whose URL makes normalizeUrl throw, are skipped. The
                    // normalized URL is written back to the feed object, so later lookups such as
                    // getFeedOptions in handleResponse see the normalized form.
                    if (TextUtils.isEmpty(feed.feedUrl)) {
                        continue;
                    }

                    url = ActivityUtils.normalizeUrl(feed.feedUrl);
                    feed.feedUrl = url;
                } catch (Exception ignored) {
                    continue;
                }

                if (first) {
                    try {
                        try {
                            // Uri.encode percent-encodes every character outside letters, digits
                            // and the listed set; keeping % lets already-encoded sequences pass
                            // through unchanged, while a space becomes %20.
                            url = Uri.encode(url, "@=&*+-_.,:!?()/~'%");
                            Request request = this.buildRequest(url);
                            Call call = httpClient.newCall(request);
                            // Blocking call on the worker thread; an IOException such as a timeout
                            // sends the feed to the Jsoup path in syncFeed instead.
                            Response response = call.execute();
                            this.handleResponse(response, component, feed);
                        } catch (IOException ignored) {
                            this.dispatchSync(component, feed, false);
                        }
                        // The refreshed flag is set once, after the first feed, whether it was
                        // parsed or fell back; with no feed id, catId is used, which stays -1 when
                        // all enabled feeds were chosen. An unparsable URL makes buildRequest
                        // throw NullPointerException, caught below, and the flag is then not set.
                        if (feedId > 0) {
                            Prefs.setFeedRefreshed(this.context, feedId, true);
                        } else {
                            Prefs.setCategoryRefreshed(this.context, catId,
                                    true);
                        }
                    } catch (Exception ignored) {}
                    // first is cleared even when the first feed failed, so only one feed, the
                    // first with a usable URL, is fetched synchronously.
                    first = false;
                    continue;
                }

                try {
                    url = Uri.encode(url, "@=&*+-_.,:!?()/~'%");
                    Request request = this.buildRequest(url);
                    Call call = httpClient.newCall(request);
                    // Later feeds complete asynchronously and can finish after doWork has
                    // returned; the callback is given this worker, the shared component and the
                    // feed.
                    call.enqueue(new EvsaToCallback(this, component, feed));
                } catch (Exception ignored) {}
            }

        } catch (Exception ignored) {}

        return new Result.Success();
    }

    /**
     * Builds a GET request; HttpUrl.parse returns null for a string it cannot parse, and
     * requireNonNull turns that into a NullPointerException for the caller to catch.
     */
    public final Request buildRequest(String url) {
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl requestUrl = HttpUrl.parse(url);
        requestBuilder.url(Objects.requireNonNull(requestUrl));
        return requestBuilder.build();
    }

    /**
     * Parses a fetched feed body and stores its entries. Non-success responses return early; a 403
     * additionally goes to dispatchSync with isError true, which starts a background
     * DispatchRunnable for the feed while this method returns.
     */
    public final void handleResponse(
            @NonNull Response response,
            @NonNull AppComponent component,
            @NonNull Feed feed) {
        ResponseBody body = response.body();
        try {
            if (!response.isSuccessful() && response.code() == 403) {
                this.dispatchSync(component, feed, true);
            }
            if (!response.isSuccessful()) {
                return;
            }
            ArrayList<EntryRecord> entries;
            // isJson equal to 1 selects the WordPress JSON parser in FeedParser; any other value
            // is parsed by RssParser.
            boolean isWordpress = (feed.isJson == 1);
            try {
                if (isWordpress) {
                    entries = FeedParser.parseWordpressPostsReversed(
                            this.context, feed, Objects.requireNonNull(body).byteStream()
                    );
                } else {
                    entries = new RssParser().parseFeed(
                            this.context, feed, Objects.requireNonNull(body).byteStream()
                    );
                }
                // Per-feed options switch to fetchLimitedEntries only for non-WordPress feeds with
                // is_enabled set, and in that case saveEntries is not called here.
                Bundle bundle = ActivityUtils.getFeedOptions(feed.feedUrl);
                if (bundle != null && bundle.getBoolean("is_enabled") && !isWordpress) {
                    this.fetchLimitedEntries(bundle, component, feed, entries);
                    return;
                }
                this.saveEntries(component, entries);
            } catch (Exception ignored) {} finally {
                // The stream and the body are closed in separate finally blocks, each with its own
                // catch, so a failure closing one cannot skip the other and the body is also
                // closed on the early-return path.
                try {
                    Objects.requireNonNull(body).byteStream().close();
                } catch (Exception ignored) {}
            }

        } catch (Exception ignored) {} finally {
            try {
                Objects.requireNonNull(body).close();
            } catch (Exception ignored) {}
        }
    }

    /**
     * Merges parsed entries into the entry table: each entry is matched first by feed and URL,
     * then by feed, title and date. Unmatched visible entries are inserted, URL matches are
     * updated or deleted when now hidden, and title-and-date matches are left alone. Afterwards
     * the table is trimmed and read and bookmark state is reapplied.
     */
    public final void saveEntries(
            @NonNull AppComponent component,
            @NonNull ArrayList<EntryRecord> entries) {

        if (entries.isEmpty()) {
            return;
        }

        ArrayList<EntryRecord> newEntries = new ArrayList<>();
        ArrayList<EntryRecord> updatedEntries = new ArrayList<>();
        for (EntryRecord entry : entries) {

            // isHidden comes from the stream data embedded in the entry content; if decoding or
            // the rule check throws, the entry stays visible.
            boolean isHidden = false;

            try {
                String content = entry.content;
                StreamData streamData = null;
                try {
                    String decodedContent = HtmlHelpers.streamDataJson(content);
                    if (!TextUtils.isEmpty(decodedContent)) {
                        streamData = new Gson().fromJson(
                                decodedContent, StreamData.class
                        );
                    }
                } catch (Exception ignored) {}

                isHidden = StreamDataRules.isBlocked(this.context, streamData);
            } catch (Exception ignored) {}

            // Decodes the same stream data again to rewrite the entry: a non-empty stream title
            // replaces the title, the raw JSON string goes into streamData, and content and
            // thumbnail pass through StreamDataRules.
            try {
                String content = entry.content;
                StreamData streamData = null;
                try {
                    String decodedContent = HtmlHelpers.streamDataJson(content);
                    if (!TextUtils.isEmpty(decodedContent)) {
                        streamData = new Gson().fromJson(
                                decodedContent, StreamData.class
                        );
                    }
                } catch (Exception ignored) {}

                String entryTitle = entry.title;
                if (streamData != null && !TextUtils.isEmpty(streamData.title)) {
                    entryTitle = streamData.title;
                }
                entry.title = entryTitle;

                entry.streamData = HtmlHelpers.streamDataJson(entry.content);
                entry.content = StreamDataRules.content(streamData, entry.content);
                entry.thumbUrl = StreamDataRules.image(streamData, entry.thumbUrl);
            } catch (Exception ignored) {}

            boolean exists;
            // A failed lookup counts as not found, so the entry is treated as new rather than
            // dropped.
            try {
                exists = component.database.entryDao()
                        .countEntriesByFeedAndUrl(entry.feedId, entry.url) > 0;
            } catch (Exception ignored) {
                exists = false;
            }
            if (!exists) {
                try {
                    exists = component.database.entryDao()
                            .countEntriesByFeedTitleAndDate(entry.feedId, entry.title, entry.date) > 0;
                } catch (Exception ignored) {
                    exists = false;
                }
                if (!exists) {
                    if (!isHidden) {
                        newEntries.add(entry);
                    }
                }
                // Entries without a URL match never reach the update path; a title-and-date match
                // is skipped, neither inserted nor updated.
                continue;
            }
            // The stored row supplies identity and user state (id, postId, feedId, url, author,
            // unread and bookmark flags); title, content, dates, thumbnail and display flags come
            // from the fresh entry.
            EntryRecord existingEntry = component.database.entryDao()
                    .getEntryByFeedAndUrl(entry.feedId, entry.url);
            EntryRecord updatedEntry = new EntryRecord();
            updatedEntry.id = existingEntry.id;
            updatedEntry.postId = existingEntry.postId;
            updatedEntry.feedId = existingEntry.feedId;
            updatedEntry.feedTitle = entry.feedTitle;
            updatedEntry.isShowInHome = entry.isShowInHome;
            updatedEntry.date = entry.date;
            updatedEntry.dateMillis = entry.dateMillis;
            updatedEntry.isHidden = entry.isHidden;
            updatedEntry.title = entry.title;
            updatedEntry.excerpt = entry.excerpt;
            updatedEntry.url = existingEntry.url;
            updatedEntry.author = existingEntry.author;
            updatedEntry.streamData = entry.streamData;
            updatedEntry.content = entry.content;
            updatedEntry.isVisitWebsite = entry.isVisitWebsite;
            updatedEntry.isOpenInBrowser = entry.isOpenInBrowser;
            updatedEntry.isUnread = existingEntry.isUnread;
            updatedEntry.isBookmarked = existingEntry.isBookmarked;
            updatedEntry.thumbUrl = entry.thumbUrl;

            // An existing entry that is now blocked is removed by its stored URL instead of being
            // updated.
            if (isHidden) {
                component.database.entryDao().deleteEntryByUrl(existingEntry.url);
            } else {
                updatedEntries.add(updatedEntry);
            }
        }

        if (!newEntries.isEmpty()) {
            component.database.entryDao().insertEntryList(newEntries);
            // The remote count falls back to 2 when it is missing or below 1; refreshCount then
            // caps how many insert batches on this worker trigger a scroll.
            int scrollUp = (int) RemoteConfig.getInstance()
                    .getLong("num_count_to_scroll_to_top");
            if (scrollUp < 1) {
                scrollUp = 2;
            }
            if (this.refreshCount <= scrollUp) {
                ++this.refreshCount;
                Prefs.triggerScrollEntryListToTop(this.context);
            }
        }
        if (!updatedEntries.isEmpty()) {
            component.database.entryDao().updateEntryRecords(updatedEntries);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Trims the table to items_storage_limit, default 1500, by deleting every id after the
        // first limit positions of getAllEntryIds; with 1600 ids and the default, positions 1500
        // to 1599, 100 ids, are deleted. Which rows survive depends on the order that query
        // returns.
        int itemsLimit = prefs.getInt("items_storage_limit", 1500);
        try {
            List<Integer> rowIds = component.database.entryDao().getAllEntryIds();
            if (rowIds != null && !rowIds.isEmpty() && rowIds.size() > itemsLimit) {
                ArrayList<Integer> idsToDelete = new ArrayList<>();
                int size = rowIds.size();
                for (int i = 0; i < size; i++) {
                    if (i > itemsLimit - 1) {
                        idsToDelete.add(rowIds.get(i));
                    }
                }
                component.database.entryDao().deleteEntriesWithIds(idsToDelete);
            }
        } catch (Exception ignored) {}

        try {
            // Runs after the inserts and updates: URLs from getReadEntryUrls go to
            // component.markRead, and URLs from getBookmarkedEntryUrls get the bookmark flag set
            // to 1.
            List<String> pendingEntries = component.database.entryDao().getReadEntryUrls();
            if (pendingEntries != null && !pendingEntries.isEmpty()) {
                component.markRead(pendingEntries);
            }
            List<String> entryList = component.database.entryDao().getBookmarkedEntryUrls();
            if (entryList != null && !entryList.isEmpty()) {
                component.database.entryDao().setEntriesBookmarked(entryList, 1);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Keeps at most num_entries, default 10, of a feed's entries and fetches each kept entry's
     * page. With 25 entries and the default, the list is sorted with EntryCollatorComparator, the
     * first 10 are kept and the URLs of the other 15 are deleted from the entry table; with 10 or
     * fewer nothing is sorted or deleted. Kept entries are not saved here but passed to
     * EvsaToResponseHandler.
     */
    public final void fetchLimitedEntries(
            Bundle bundle,
            @NonNull AppComponent component,
            @NonNull Feed feed,
            @NonNull ArrayList<EntryRecord> entries) {

        try {
            if (entries.isEmpty()) {
                return;
            }
            List<EntryRecord> list;
            int size = entries.size();
            int numEntries = bundle.getInt("num_entries", 10);
            if (size > numEntries) {
                Collections.sort(entries, new EntryCollatorComparator());
                // subList is a view backed by entries, so entries must not change structurally
                // while list is in use.
                list = entries.subList(0, numEntries);
            } else {
                list = entries;
            }

            ArrayList<String> guidList = new ArrayList<>();
            for (EntryRecord entry : list) {
                guidList.add(entry.url);
            }

            ArrayList<String> toDelete = new ArrayList<>();
            for (EntryRecord entry : entries) {
                // Only URLs missing from the kept slice are collected, so a URL that appears both
                // inside and outside it is not deleted.
                if (!guidList.contains(entry.url)) {
                    toDelete.add(entry.url);
                }
            }

            if (!toDelete.isEmpty()) {
                component.database.entryDao().deleteEntriesByUrls(toDelete);
            }

            for (EntryRecord entry: list) {
                try {
                    int numCount = bundle.getInt("num_fetch_at_once", 3);
                    String entryLink = entry.url;
                    entryLink = Uri.encode(entryLink, "@=&*+-_.,:!?()/~'%");
                    try {
                        String protocol = bundle.getString("url_protocol");
                        ArrayList<String> removeList = bundle.getStringArrayList("url_remove");
                        URL anyUrl = new URL(entryLink);
                        if (!TextUtils.isEmpty(protocol) && !Objects.equals(protocol, anyUrl.getProtocol())) {
                            String newUrl = protocol + "://" + entryLink.substring(
                                    (anyUrl.getProtocol() + "://").length());
                            entryLink = newUrl;
                        }
                        if (removeList != null && !removeList.isEmpty()) {
                            for (String oldUrl: removeList) {
                                entryLink = entryLink.replace(oldUrl, "");
                            }
                        }
                    } catch (Exception ignored) {}
                    String userAgent = RemoteConfigLoader.getUserAgent(this.context);
                    ArrayList<String> headers = new ArrayList<>();
                    headers.add(String.format(Locale.US, "User-Agent: %s", userAgent));
                    Bundle httpConfigBundle = new Bundle();
                    httpConfigBundle.putStringArrayList("headers", headers);
                    httpConfigBundle.putLong("connection_timeout", 15L);
                    httpConfigBundle.putLong("read_timeout", 20L);
                    // Each kept entry gets its own client carrying the remote user agent and
                    // timeout values 15 and 20; num_fetch_at_once, default 3, sets that client's
                    // dispatcher limit.
                    OkHttpClient httpClient = NetworkUtils.createClientFromBundle(httpConfigBundle);
                    httpClient.dispatcher().setMaxRequests(numCount);
                    Request request = this.buildRequest(entryLink);
                    Call call = httpClient.newCall(request);
                    call.enqueue(new EvsaToResponseHandler(
                            this, component, entry, feed, bundle));
                } catch (Exception ignored) {}
            }

        } catch (Exception ignored) {}
    }

    /**
     * Jsoup fetch used when the OkHttp path fails: it follows redirects, sends the remote user
     * agent, accepts any content type so XML or JSON bodies are not rejected, and times out after
     * 10 seconds. The parsed Document goes through the same options check as handleResponse, and
     * any failure is swallowed.
     */
    public final void syncFeed(@NonNull AppComponent component, @NonNull Feed feed) {
        try {
            boolean isWordpress = (feed.isJson == 1);
            Connection requestBuilder = Jsoup.connect(Uri.encode(feed.feedUrl, "@=&*+-_.,:!?()/~'%"));
            requestBuilder.followRedirects(true);
            requestBuilder.userAgent(RemoteConfigLoader.getUserAgent(this.context));
            requestBuilder.ignoreContentType(true);
            requestBuilder.timeout((int) TimeUnit.SECONDS.toMillis(10));
            Document response = requestBuilder.get();
            ArrayList<EntryRecord> entries = isWordpress ? FeedParser.parseWordpressResponseReversed(
                    this.context, feed, response
            ) : new RssParser().parseEntries(this.context, feed, response);

            Bundle bundle = ActivityUtils.getFeedOptions(feed.feedUrl);
            if (bundle != null && bundle.getBoolean("is_enabled") && !isWordpress) {
                this.fetchLimitedEntries(bundle, component, feed, entries);
                return;
            }
            this.saveEntries(component, entries);

        } catch (Exception ignored) {}
    }

    /**
     * isError true runs DispatchRunnable for the feed on a new three-thread pool and returns at
     * once; shutdown lets that single task finish before the threads are released. isError false
     * runs syncFeed on the calling thread.
     */
    public final void dispatchSync(@NonNull AppComponent component, @NonNull Feed feed, boolean isError) {
        if (isError) {
            ExecutorService executor = Executors.newFixedThreadPool(3);
            executor.execute(new DispatchRunnable(this, component, feed, 0));
            executor.shutdown();
            return;
        }
        this.syncFeed(component, feed);
    }
}
