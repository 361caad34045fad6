/*
 * Runs a search query against the stored search feeds in the background and stores the hits in the
 * search table. doWork moves the feed named by feed_id to the front, then calls fetchFeed for each
 * feed in turn, stopping and clearing results once the cancel_worker_trigger preference changes.
 * fetchFeed builds a Blogger or WordPress search URL, downloads it synchronously through one
 * shared OkHttp client and passes the response to handleResponse, which parses it and calls
 * saveEntries. A 403 starts the Jsoup fetch in fetchEntries on a background executor, and an
 * IOException hands the search to FetchFeedTask.
 */
package feed.reader.app.service.feed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.internal.ads.StreamDataRules;
import com.google.android.gms.internal.measurement.HtmlHelpers;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import feed.reader.app.MyApplication;
import feed.reader.app.api.blogger.model.BloggerPost;
import feed.reader.app.model.streaming.StreamData;

import app.ads.ActivityUtils;
import app.ads.NetworkUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import data.AppComponent;

import model.EntrySearchEntry;
import model.Feed;

import rb.FeedParser;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import tasks.FetchFeedTask;

public class FeedSearchWorker extends Worker {

    /**
     * Replaced by the application context when null; doWork casts it to MyApplication, so another
     * Context type ends the run early with Success.
     */
    public Context context;

    public FeedSearchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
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

            String query = this.getInputData().getString("search_query");
            int feedId = this.getInputData().getInt("feed_id", -1);
            long connectionTimeout = 15L;
            long readTimeout = 20L;

            // One client, reused for every feed in the loop below.
            OkHttpClient httpClient = NetworkUtils.createClient(connectionTimeout, readTimeout);
            httpClient.dispatcher().setMaxRequests(3);

            List<Feed> feedList = component.database.feedDao().getSearchFeeds();
            if (feedList == null || feedList.isEmpty()) {
                // Having no search feeds is not an error here; the work reports Success.
                return new Result.Success();
            }

            // move the requested feed to the front of the list
            if (feedId > 0) {
                // Looks up the requested feed, finds the search feed sharing its siteUrl, drops
                // every list entry with that siteUrl and inserts the match at index 0, so it is
                // searched first and appears once. If no matching search feed is found, the order
                // is unchanged.
                try {
                    Feed existingFeed = component.database.feedDao().getFeedById(feedId);
                    Feed updatedFeed = component.database.feedDao().getSearchFeedBySiteUrl(existingFeed.siteUrl);
                    if (updatedFeed != null) {
                        Iterator<Feed> iterator = feedList.iterator();
                        while (iterator.hasNext()) {
                            Feed feedObject = iterator.next();
                            if (feedObject.siteUrl.equals(updatedFeed.siteUrl)) {
                                iterator.remove();
                            }
                        }
                        feedList.add(0, updatedFeed);
                    }
                } catch (Exception ignored) {}
            }

            // Snapshot of the cancel token; writing any new value to cancel_worker_trigger while
            // the loop runs stops it before the next feed and empties the search table.
            String triggerId = PreferenceManager.getDefaultSharedPreferences(this.context)
                    .getString("cancel_worker_trigger", "");
            boolean first = true;
            for (Feed feed : feedList) {
                try {
                    // check if worker is canceled
                    String newTriggerId = PreferenceManager.getDefaultSharedPreferences(this.context)
                            .getString("cancel_worker_trigger", "");
                    if (!Objects.equals(triggerId, newTriggerId)) {
                        component.database.searchDao().deleteAllEntries();
                        break;
                    }

                    this.fetchFeed(component, httpClient, feed, query);
                    // The scroll fires after the first feed whose fetchFeed returns without
                    // throwing, whether or not it stored results; a throw skips the clearing of
                    // first, so the next feed gets the chance.
                    if (first) {
                        try {
                            Prefs.triggerScrollEntryListToTop(this.context);
                        } catch (Exception ignored) {}
                    }
                    first = false;

                } catch (Exception ignored) {}
            }

        } catch (Exception ignored) {}
        return new Result.Success();
    }

    /**
     * Fetches one feed's search results synchronously; a non-empty googleBlogId selects the
     * Blogger URL, otherwise the WordPress one. A 403 starts fetchEntries on a background pool
     * while handleResponse still runs and returns early for that response. An IOException hands
     * the search to FetchFeedTask instead. Other exceptions, such as NullPointerException from an
     * unparsable URL, reach doWork's per-feed catch.
     */
    public final void fetchFeed(AppComponent component, OkHttpClient httpClient, Feed feed, String query) {

        try {

            String url;
            if (!TextUtils.isEmpty(feed.googleBlogId)) {
                url = ActivityUtils.buildBloggerUrl(query, feed);
            } else {
                url = ActivityUtils.buildWordpressUrl(query, feed);
            }

            Request request = this.buildRequest(url);
            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful() && response.code() == 403) {
                ExecutorService executor = Executors.newFixedThreadPool(3);
                executor.execute(() -> this.fetchEntries(component, feed, query));
                executor.shutdown();
            }
            this.handleResponse(response, component, feed);

        } catch (IOException ignored) {

            ExecutorService executor = Executors.newFixedThreadPool(3);
            executor.execute(new FetchFeedTask(this, component, feed, query));
            executor.shutdown();
        }
    }

    /**
     * Jsoup fallback with the same URL choice as fetchFeed, used as built without Uri.encode,
     * following redirects with the remote user agent, any content type and a 10-second timeout.
     * For Blogger the document's body text is read as JSON into BloggerPost and its items are
     * converted; otherwise FeedParser reads the Document as a WordPress response. Failures are
     * swallowed.
     */
    public final void fetchEntries(AppComponent component, Feed feed, String query) {
        try {
            String url;
            boolean isBlogger = !TextUtils.isEmpty(feed.googleBlogId);
            if (isBlogger) {
                url = ActivityUtils.buildBloggerUrl(query, feed);
            } else {
                url = ActivityUtils.buildWordpressUrl(query, feed);
            }
            Connection requestBuilder = Jsoup.connect(url);
            requestBuilder.followRedirects(true);
            requestBuilder.userAgent(RemoteConfigLoader.getUserAgent(this.context));
            requestBuilder.ignoreContentType(true);
            requestBuilder.timeout((int) TimeUnit.SECONDS.toMillis(10));
            Document response = requestBuilder.get();
            ArrayList<EntrySearchEntry> entries;
            if (isBlogger) {
                BloggerPost post = new Gson().fromJson(response.body().text(), BloggerPost.class);
                entries = FeedParser.toBloggerItems(this.context, feed, post.items);
            } else {
                entries = FeedParser.parseWordpressResponse(this.context, feed, response);
            }
            this.saveEntries(component, entries);
        } catch (Exception ignored) {}
    }

    /**
     * HttpUrl.parse returns null for an unparsable string; requireNonNull turns that into a
     * NullPointerException.
     */
    private Request buildRequest(String url) {
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl requestUrl = HttpUrl.parse(url);
        requestBuilder.url(Objects.requireNonNull(requestUrl));
        return requestBuilder.build();
    }

    /**
     * Non-success responses, including a 403 already handed off by fetchFeed, return without
     * parsing; a success is parsed as a Blogger feed or WordPress posts and saved. The stream and
     * the body are closed in separate finally blocks, so both close on every path.
     */
    public final void handleResponse(
            @NonNull Response response,
            @NonNull AppComponent component,
            @NonNull Feed feed) {
        ResponseBody body = response.body();
        try {
            if (!response.isSuccessful()) {
                return;
            }
            ArrayList<EntrySearchEntry> entries;
            boolean isBlogger = !TextUtils.isEmpty(feed.googleBlogId);
            try {
                if (isBlogger) {
                    entries = FeedParser.parseBloggerFeed(
                            this.context, feed, Objects.requireNonNull(body).byteStream()
                    );
                } else {
                    entries = FeedParser.parseWordpressPosts(
                            this.context, feed, Objects.requireNonNull(body).byteStream()
                    );
                }
                this.saveEntries(component, entries);
            } catch (Exception ignored) {} finally {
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
     * Applies the same merge rules to the search table: match by feed and URL, then by feed, title
     * and date. Unmatched visible entries are inserted, URL matches are updated from the fresh
     * entry while the stored id, feed, post id, URL, author and unread and bookmark flags are
     * kept, and blocked ones are deleted. No trimming, scroll trigger or read and bookmark sync
     * follows.
     */
    public final void saveEntries(
            @NonNull AppComponent component,
            @NonNull ArrayList<EntrySearchEntry> entries) {

        if (entries.isEmpty()) {
            return;
        }

        ArrayList<EntrySearchEntry> newEntries = new ArrayList<>();
        ArrayList<EntrySearchEntry> updatedEntries = new ArrayList<>();
        for (EntrySearchEntry entry : entries) {

            // Blocked status from the embedded stream data; a decoding or rule failure leaves the
            // entry visible.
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

            // A non-empty stream title replaces the entry title; the raw JSON is kept in
            // streamData, and content and thumbnail go through StreamDataRules.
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
            // A failed URL lookup counts as not found, and a failed title-and-date lookup leaves
            // exists false too, so the entry is inserted unless hidden.
            try {
                exists = component.database.searchDao()
                        .countEntriesByFeedAndUrl(entry.feedId, entry.url) > 0;
            } catch (Exception ignored) {
                exists = false;
            }
            if (!exists) {
                try {
                    exists = component.database.searchDao()
                            .countEntriesByFeedTitleAndDate(entry.feedId, entry.title, entry.date) > 0;
                } catch (Exception ignored) {}
                if (!exists) {
                    if (!isHidden) {
                        newEntries.add(entry);
                    }
                }
                // A title-and-date match without a URL match is skipped entirely.
                continue;
            }
            EntrySearchEntry existingEntry = component.database.searchDao()
                    .getEntryByFeedAndUrl(entry.feedId, entry.url);
            EntrySearchEntry updatedEntry = new EntrySearchEntry();
            updatedEntry.id = existingEntry.id;
            updatedEntry.feedId = existingEntry.feedId;
            updatedEntry.postId = existingEntry.postId;
            updatedEntry.feedTitle = entry.feedTitle;
            updatedEntry.isShowInHome = entry.isShowInHome;
            updatedEntry.date = entry.date;
            updatedEntry.dateMillis = entry.dateMillis;
            updatedEntry.timeStamp = entry.timeStamp;
            updatedEntry.title = entry.title;
            updatedEntry.excerpt = entry.excerpt;
            updatedEntry.url = existingEntry.url;
            updatedEntry.author = existingEntry.author;
            updatedEntry.streamData = entry.streamData;
            updatedEntry.content = entry.content;
            updatedEntry.isHidden = entry.isHidden;
            updatedEntry.isVisitWebsite = entry.isVisitWebsite;
            updatedEntry.isOpenInBrowser = entry.isOpenInBrowser;
            updatedEntry.isUnread = existingEntry.isUnread;
            updatedEntry.isBookmarked = existingEntry.isBookmarked;
            updatedEntry.thumbUrl = entry.thumbUrl;

            // A stored result that is now blocked is deleted by its stored URL.
            if (isHidden) {
                component.database.searchDao().deleteEntryByUrl(existingEntry.url);
            } else {
                updatedEntries.add(updatedEntry);
            }
        }

        if (!newEntries.isEmpty()) {
            component.database.searchDao().insertEntryList(newEntries);
        }
        if (!updatedEntries.isEmpty()) {
            component.database.searchDao().updateEntryRecords(updatedEntries);
        }
    }
}
