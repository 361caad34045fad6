package feed.reader.app.service.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.internal.ads.pa_2;
import com.google.android.gms.internal.measurement.a6_2;
import com.google.gson.Gson;

import http.EntryOpenTask;
import http.FeedRefreshObserver;
import http.HttpConfig;
import http.HttpRequest;
import http.SmallAdCardProvider;

import feed.reader.app.MyApplication;
import feed.reader.app.api.blogger.model.BloggerPost;
import feed.reader.app.db.AppDatabase;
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
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import core.AppComponent;

import entity.EntrySearchEntry;
import entity.Feed;

import rb.FeedParser;

import fetch.Http;

import connect.RequestBuilder;

import document.Response;

import connection.HttpCall;

import tasks.FetchFeedTask;

public class FeedSearchWorker extends Worker {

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
            AppComponent component = application.getComponent();

            String query = this.getInputData().getString("search_query");
            int feedId = this.getInputData().getInt("feed_id", -1);
            long connectionTimeout = 15L;
            long readTimeout = 20L;

            HttpConfig httpConfig = NetworkUtils.createClient(connectionTimeout, readTimeout);
            httpConfig.settings.setRetries(3);

            List<Feed> feedList = ((AppDatabase) component.db).feedDao().getAllFeeds();
            if (feedList == null || feedList.isEmpty()) {
                return new Result.Success();
            }

            // move the requested feed to the front of the list
            if (feedId > 0) {
                try {
                    Feed existingFeed = ((AppDatabase) component.db).feedDao().findFeedById(feedId);
                    Feed updatedFeed = ((AppDatabase) component.db).feedDao().findFeedByKey(existingFeed.key);
                    if (updatedFeed != null) {
                        Iterator<Feed> iterator = feedList.iterator();
                        while (iterator.hasNext()) {
                            Feed feedObject = iterator.next();
                            if (feedObject.key.equals(updatedFeed.key)) {
                                iterator.remove();
                            }
                        }
                        feedList.add(0, updatedFeed);
                    }
                } catch (Exception ignored) {}
            }

            String triggerId = PreferenceManager.getDefaultSharedPreferences(this.context)
                    .getString("cancel_worker_trigger", "");
            boolean first = true;
            for (Feed feed : feedList) {
                try {
                    // check if worker is canceled
                    String newTriggerId = PreferenceManager.getDefaultSharedPreferences(this.context)
                            .getString("cancel_worker_trigger", "");
                    if (!Objects.equals(triggerId, newTriggerId)) {
                        ((AppDatabase) component.db).searchDao().clearPending();
                        break;
                    }

                    this.fetchFeed(component, httpConfig, feed, query);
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

    public final void fetchFeed(AppComponent component, HttpConfig httpConfig, Feed feed, String query) {

        try {

            String url;
            if (!TextUtils.isEmpty(feed.blogId)) {
                url = ActivityUtils.buildBloggerUrl(query, feed);
            } else {
                url = ActivityUtils.buildWordpressUrl(query, feed);
            }

            HttpRequest request = this.buildRequest(url);
            EntryOpenTask task = new HttpCall(httpConfig, request, false).execute();
            if (!task.isSuccessful() && task.code == 403) {
                Executor executor =
                        Executors.newSingleThreadExecutor();
                executor = Executors.newFixedThreadPool(3);
                Handler handler = new Handler(Looper.getMainLooper());
                executor.execute(() -> this.fetchEntries(component, feed, query));
            }
            this.handleResponse(task, component, feed);

        } catch (IOException ignored) {

            Executor executor =
                    Executors.newSingleThreadExecutor();
            executor = Executors.newFixedThreadPool(3);
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(new FetchFeedTask(this, component, feed, query, 1));
        }
    }

    public final void fetchEntries(AppComponent component, Feed feed, String query) {
        try {
            String url;
            boolean isBlogger = !TextUtils.isEmpty(feed.blogId);
            if (isBlogger) {
                url = ActivityUtils.buildBloggerUrl(query, feed);
            } else {
                url = ActivityUtils.buildWordpressUrl(query, feed);
            }
            RequestBuilder requestBuilder = Http.get(url);
            requestBuilder.request.followRedirects = true;
            requestBuilder.userAgent(RemoteConfigLoader.getUserAgent(this.context));
            requestBuilder.timeout((int) TimeUnit.SECONDS.toMillis(10));
            Response response = requestBuilder.build();
            ArrayList<EntrySearchEntry> entries;
            if (isBlogger) {
                BloggerPost post = new Gson().fromJson(response.body().string(), BloggerPost.class);
                entries = FeedParser.toBloggerItems(this.context, feed, post.items);
            } else {
                entries = FeedParser.parseWordpressResponse(this.context, feed, response);
            }
            this.saveEntries(component, entries);
        } catch (Exception ignored) {}
    }

    private HttpRequest buildRequest(String url) {
        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        FeedRefreshObserver requestUrl = FeedRefreshObserver.parse(url);
        requestBuilder.url = Objects.requireNonNull(requestUrl);
        return requestBuilder.build();
    }

    public final void handleResponse(
            @NonNull EntryOpenTask task,
            @NonNull AppComponent component,
            @NonNull Feed feed) {
        SmallAdCardProvider body = task.body;
        try {
            if (!task.isSuccessful()) {
                return;
            }
            ArrayList<EntrySearchEntry> entries;
            boolean isBlogger = !TextUtils.isEmpty(feed.blogId);
            try {
                if (isBlogger) {
                    entries = FeedParser.parseBloggerFeed(
                            this.context, feed, Objects.requireNonNull(body).stream()
                    );
                } else {
                    entries = FeedParser.parseWordpressPosts(
                            this.context, feed, Objects.requireNonNull(body).stream()
                    );
                }
                this.saveEntries(component, entries);
            } catch (Exception ignored) {} finally {
                try {
                    Objects.requireNonNull(body).stream().close();
                } catch (Exception ignored) {}
            }

        } catch (Exception ignored) {} finally {
            try {
                Objects.requireNonNull(body).close();
            } catch (Exception ignored) {}
        }
    }

    public final void saveEntries(
            @NonNull AppComponent component,
            @NonNull ArrayList<EntrySearchEntry> entries) {

        if (entries.isEmpty()) {
            return;
        }

        ArrayList<EntrySearchEntry> newEntries = new ArrayList<>();
        ArrayList<EntrySearchEntry> bookmarkedEntries = new ArrayList<>();
        for (EntrySearchEntry entry : entries) {

            boolean isHidden = false;

            try {
                String content = entry.content;
                StreamData streamData = null;
                try {
                    String decodedContent = a6_2.k(content);
                    if (!TextUtils.isEmpty(decodedContent)) {
                        streamData = new Gson().fromJson(
                                decodedContent, StreamData.class
                        );
                    }
                } catch (Exception ignored) {}

                isHidden = pa_2.i(this.context, streamData);
            } catch (Exception ignored) {}

            try {
                String content = entry.content;
                StreamData streamData = null;
                try {
                    String decodedContent = a6_2.k(content);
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

                entry.contentHash = a6_2.k(entry.content);
                entry.content = pa_2.b(streamData, entry.content);
                entry.image = pa_2.g(streamData, entry.image);
            } catch (Exception ignored) {}

            boolean isEntry;
            try {
                isEntry = ((AppDatabase) component.db).searchDao()
                        .countByIdAndGuid(entry.id, entry.guid) > 0;
            } catch (Exception ignored) {
                isEntry = false;
            }
            if (!isEntry) {
                try {
                    isEntry = ((AppDatabase) component.db).searchDao()
                            .countByIdTitleLink(entry.id, entry.title, entry.link) > 0;
                } catch (Exception ignored) {}
                if (!isEntry) {
                    if (!isHidden) {
                        newEntries.add(entry);
                    }
                }
                continue;
            }
            EntrySearchEntry existingEntry = ((AppDatabase) component.db).searchDao()
                    .findByIdAndGuid(entry.id, entry.guid);
            EntrySearchEntry updatedEntry = new EntrySearchEntry();
            updatedEntry.rowId = existingEntry.rowId;
            updatedEntry.id = existingEntry.id;
            updatedEntry.tags = entry.tags;
            updatedEntry.category = entry.category;
            updatedEntry.pubDate = entry.pubDate;
            updatedEntry.updated = entry.updated;
            updatedEntry.language = entry.language;
            updatedEntry.title = entry.title;
            updatedEntry.summary = entry.summary;
            updatedEntry.link = existingEntry.link;
            updatedEntry.author = existingEntry.author;
            updatedEntry.contentHash = entry.contentHash;
            updatedEntry.content = entry.content;
            updatedEntry.guid = existingEntry.guid;
            updatedEntry.image = entry.image;
            updatedEntry.flag = entry.flag;
            updatedEntry.lastRead = existingEntry.lastRead;
            updatedEntry.lastSeen = existingEntry.lastSeen;
            updatedEntry.sortOrder = existingEntry.sortOrder;

            bookmarkedEntries.add(updatedEntry);

            if (isHidden) {
                ((AppDatabase) component.db).searchDao().deleteByGuid(existingEntry.guid);
            } else {
                bookmarkedEntries.add(updatedEntry);
            }
        }

        if (!newEntries.isEmpty()) {
            ((AppDatabase) component.db).searchDao().insertAll(newEntries);
        }
        if (!bookmarkedEntries.isEmpty()) {
            ((AppDatabase) component.db).searchDao().updateAll(bookmarkedEntries);
        }
    }
}
