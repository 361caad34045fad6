/*
 * Refreshes every enabled feed in the background, stores new or changed entries, and notifies the
 * user about newly inserted ones. doWork loads the enabled feeds and, for each one, first tries
 * fetchFeed over OkHttp. It falls back to fetchFeedFallback through Jsoup when fetchFeed returns
 * null or throws. Both paths parse entries and then either hand them to FeedEntryProcessor on an
 * executor or pass them to storeEntries, which deduplicates, inserts, updates and trims the table,
 * returning the ids it inserted. Those ids are collected, reloaded as records and passed to
 * notifyNewEntries; enqueue schedules a run that notifies even while the app is in the foreground.
 */
package feed.reader.app.service.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.app.brazilnoticias.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.internal.ads.StreamDataRules;
import com.google.android.gms.internal.measurement.HtmlHelpers;
import com.google.gson.Gson;

import data.AppComponent;

import model.EntryRecord;
import model.Feed;

import feed.reader.app.AppLifecycleObserver;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.model.streaming.StreamData;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import androidx.core.app.NotificationCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import rb.FeedParser;
import rb.RssParser;

import app.evsato.FeedEntryProcessor;

import app.ads.ActivityUtils;
import app.ads.AssetReader;
import app.ads.NetworkUtils;
import app.ads.NotificationHelper;
import app.ads.NotificationImageTarget;
import app.ads.RemoteConfigLoader;


public class FeedPeriodicSyncWorker extends Worker {
 
    /**
     * Set by the constructor and replaced in doWork when null; every method below reads it for
     * preferences, parsers, remote config and notifications.
     */
    public Context context;

    public FeedPeriodicSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }
 
    @Override
    public final ListenableWorker.Result doWork() {
 
        try {
 
            // The cast to MyApplication below needs the application object, so the application
            // context is used when none was supplied.
            if (context == null) {
 
                context = getApplicationContext();
            }
 
            // Defaults to false for ordinary runs; enqueue sets it to true, which makes
            // notifyNewEntries ignore whether the app is in the foreground.
            boolean fromOneSignal = getInputData().getBoolean("is_from_onesignal", false);
 
            // One client is built per run and shared by every feed request in the loop.
            OkHttpClient httpClient = NetworkUtils.createClient(15, 20);
 
            AppComponent appComponent = ((MyApplication) context).getAppComponent();
            AppDatabase appDatabase = appComponent.database;
 
            List<Feed> feedlist = appDatabase.feedDao().getEnabledFeeds();
            // A null or empty feed list ends the run as a failure before remote config is fetched.
            if (feedlist == null || feedlist.isEmpty())
                return new ListenableWorker.Result.Failure();
 
            // Gathers ids of inserted rows across all feeds. Updated rows and feeds sent to the
            // background processor add nothing here, so they never trigger a notification.
            ArrayList<Long> itemlist = new ArrayList<>();
 
            for (Feed feed : feedlist) {
 
                try {
 
                    // The encoded value is used only for the emptiness check; the fetch methods
                    // encode the normalized URL again themselves. Normalizing writes back into the
                    // Feed object in memory.
                    String safeUrl = Uri.encode(feed.feedUrl, "@=&*+-_.,:!?()/~'%");
 
                    if (!TextUtils.isEmpty(safeUrl)) {
 
                        feed.feedUrl = ActivityUtils.normalizeUrl(feed.feedUrl);
 
                        List<Long> entries = fetchFeed(appComponent, httpClient, feed);
 
                        // Null means an HTTP failure or a parse or store error. An empty list
                        // means the fetch worked but inserted nothing, so no fallback is tried.
                        if (entries != null) {
 
                            if (!entries.isEmpty())
                                itemlist.addAll(entries);
 
                        } else {
 
                            // fetchFeedFallback starts from an empty list and swallows its own
                            // exceptions, so the isEmpty call cannot hit null.
                            entries = fetchFeedFallback(appComponent, feed);
 
                            if (!entries.isEmpty()) {
 
                                itemlist.addAll(entries);
                            }
                        }
                    }
 
                } catch (Exception e) {
 
                    // Network errors from requestFeed and failures in normalizeUrl land here. The
                    // fallback then runs with whatever URL the field holds, which may already be
                    // normalized.
                    if (!TextUtils.isEmpty(feed.feedUrl)) {
 
                        List<Long> entries = fetchFeedFallback(appComponent, feed);
 
                        if (!entries.isEmpty()) {
 
                            itemlist.addAll(entries);
                        }
                    }
                }
            }
 
            if (!itemlist.isEmpty()) {
 
                // Full records are reloaded because notifications need title, excerpt and
                // thumbnail, not only ids.
                List<EntryRecord> newItems = appDatabase.entryDao().getEntriesByIds(itemlist);
 
                if (newItems != null && !newItems.isEmpty()) {
 
                    notifyNewEntries(newItems, fromOneSignal);
                }
            }
 
            // Runs only when the loop finishes without an escaped exception and at least one
            // enabled feed existed.
            RemoteConfigLoader.fetchRemoteConfig(context);
 
        } catch (Exception e) {
 
            //ignore
        }
 
        // Success is returned even when every feed failed, because any exception above is
        // swallowed.
        return new ListenableWorker.Result.Success();
    }

    /**
     * Returns null for a non-successful response or any parse or store error. IOException from the
     * request itself propagates to doWork. The returned list is empty when the entries are handed
     * to the background processor.
     */
    public final ArrayList<Long> fetchFeed(AppComponent appComponent, OkHttpClient httpClient, Feed feed) throws IOException {

        ArrayList<Long> result = new ArrayList<Long>();

        boolean isWordpress = feed.isJson == 1;

        Response response = requestFeed(httpClient, Uri.encode(feed.feedUrl, "@=&*+-_.,:!?()/~'%"));

        // The response is closed here because the finally block below is not reached on this early
        // return.
        if (!response.isSuccessful()) {
            response.close();
            return null;
        }

        ResponseBody responseBody = response.body();

        try {

            ArrayList<EntryRecord> entries;

            // Feeds with isJson equal to 1 are parsed from a JSON post list by FeedParser; all
            // others go through RssParser.
            if (isWordpress) {

                entries = FeedParser.parseWordpressPostsReversed(context, feed, responseBody.byteStream());

            } else {

                RssParser parser = new RssParser();
                entries = parser.parseFeed(context, feed, responseBody.byteStream());
            }

            Bundle bundle = ActivityUtils.getFeedOptions(feed.feedUrl);

            // Only non-JSON feeds whose options bundle has is_enabled true take the background
            // path; result stays the empty list, so these entries are not notified in this run.
            if (bundle != null && bundle.getBoolean("is_enabled") && !isWordpress) {

                runInBackground(bundle, appComponent, feed, entries);

            } else {

                result = storeEntries(appComponent, entries);
            }

        } catch (Exception e) {

            // null makes the caller try fetchFeedFallback
            result = null;
        } finally {

            // Closing happens whether or not parsing succeeded, and errors while closing are
            // ignored so they cannot replace the result.
            try {

                responseBody.byteStream().close();
                responseBody.close();

            } catch (Exception e) {

                // ignore
            }
        }

        return result;
    }

    /**
     * Creates a new three-thread pool on every call but submits a single task. shutdown lets that
     * task finish without waiting for it, so doWork can return before the entries are processed.
     */
    public final void runInBackground(final Bundle bundle, final AppComponent appComponent, final Feed feed, final ArrayList<EntryRecord> entries) {

        ExecutorService networkExecutor = Executors.newFixedThreadPool(3);

        networkExecutor.execute(new FeedEntryProcessor(this, entries, bundle, appComponent, feed));
        networkExecutor.shutdown();
    }

    /**
     * For each entry it decides whether the entry is blocked and rewrites its title, content and
     * thumbnail from embedded stream data. An entry whose feed and URL already exist is updated,
     * or deleted if blocked. Any other entry is inserted unless it is blocked or matches on feed,
     * title and date. Afterwards the table is trimmed to the storage limit and read and bookmark
     * state is reapplied.
     */
    public final ArrayList<Long> storeEntries(AppComponent appComponent, ArrayList<EntryRecord> entries) {

        ArrayList<Long> newIds = new ArrayList<>();

        // An empty input returns before trimming or the read and bookmark sync.
        if (entries.isEmpty()) return newIds;

        ArrayList<EntryRecord> insertList = new ArrayList<>();
        ArrayList<EntryRecord> updateList = new ArrayList<>();

        for (EntryRecord entry : entries) {

            // Stays false when parsing or the rule check throws, so a failure never blocks an
            // entry.
            boolean isBlocked = false;

            try {

                StreamData streamData = null;

                try {

                    String jsonString = HtmlHelpers.streamDataJson(entry.content);

                    if (!TextUtils.isEmpty(jsonString)) {

                        streamData = new Gson().fromJson(jsonString, StreamData.class);
                    }

                } catch (Exception e) {

                    // ignore
                }

                // streamData is still null here when the content carries no JSON or it failed to
                // parse.
                isBlocked = StreamDataRules.isBlocked(context, streamData);

            } catch (Exception e) {

                // ignore
            }

            try {

                // The JSON is parsed again, separately from the blocking check, so a failure there
                // does not stop the rewrite.
                StreamData streamData = null;
                try {

                    String jsonString = HtmlHelpers.streamDataJson(entry.content);

                    if (!TextUtils.isEmpty(jsonString)) {

                        streamData = new Gson().fromJson(jsonString, StreamData.class);
                    }

                } catch (Exception e) {

                    // ignore
                }

                String title = entry.title;

                // The stream title wins only when non-empty. For example, entry title "A" with
                // stream title "B" gives "B", while stream title "" keeps "A".
                if (streamData != null && !TextUtils.isEmpty(streamData.title)) {

                    title = streamData.title;
                }

                entry.title = title;
                // Must run before content is replaced on the next line, since the JSON is
                // extracted from the original content.
                entry.streamData = HtmlHelpers.streamDataJson(entry.content);
                entry.content = StreamDataRules.content(streamData, entry.content);
                entry.thumbUrl = StreamDataRules.image(streamData, entry.thumbUrl);

            } catch (Exception e) {

                // ignore
            }

            boolean isDuplicate = false;

            try {

                // A failing count query is treated as "not a duplicate", sending the entry down
                // the insert path.
                isDuplicate = appComponent.database.entryDao().countEntriesByFeedAndUrl(entry.feedId, entry.url) > 0;

            } catch (Exception e) {

                // ignore
            }

            if (isDuplicate) {

                EntryRecord existingRow = appComponent.database.entryDao().getEntryByFeedAndUrl(entry.feedId, entry.url);

                // The merged row keeps id, feed, post id, URL, date and read and bookmark flags
                // from the stored row, and takes the display fields from the fresh parse. A
                // re-fetch therefore never resets unread or bookmarked state.
                EntryRecord toUpdate = new EntryRecord();
                toUpdate.id = existingRow.id;
                toUpdate.feedId = existingRow.feedId;
                toUpdate.postId = existingRow.postId;
                toUpdate.feedTitle = entry.feedTitle;
                toUpdate.isShowInHome = entry.isShowInHome;
                toUpdate.isHidden = entry.isHidden;
                toUpdate.isVisitWebsite = entry.isVisitWebsite;
                toUpdate.isOpenInBrowser = entry.isOpenInBrowser;
                toUpdate.title = entry.title;
                toUpdate.author = entry.author;
                toUpdate.date = existingRow.date;
                toUpdate.dateMillis = existingRow.dateMillis;
                toUpdate.streamData = entry.streamData;
                toUpdate.content = entry.content;
                toUpdate.url = existingRow.url;
                toUpdate.thumbUrl = entry.thumbUrl;
                toUpdate.excerpt = entry.excerpt;
                toUpdate.isUnread = existingRow.isUnread;
                toUpdate.isBookmarked = existingRow.isBookmarked;

                if (isBlocked) {

                    // A blocked entry that was already stored is removed, keyed only by its URL,
                    // instead of being updated.
                    appComponent.database.entryDao().deleteEntryByUrl(existingRow.url);
                } else {

                    updateList.add(toUpdate);
                }

            } else {

                boolean isSimilarDuplicate = false;

                try {

                    // A row with the same feed, title and date counts as already stored even
                    // though the URL differs; a failing query counts as no match.
                    long count = appComponent.database.entryDao().countEntriesByFeedTitleAndDate(entry.feedId, entry.title, entry.date);
                    isSimilarDuplicate = count > 0;

                } catch (Exception e) {

                    // ignore
                }

                if (!isSimilarDuplicate && !isBlocked) {

                    insertList.add(entry);
                }
            }
        }

        if (!insertList.isEmpty()) {

            // When the insert returns no ids, each id is looked up by URL instead, and entries
            // whose lookup throws are left out.
            List<Long> result = appComponent.database.entryDao().insertEntryList(insertList);

            if (result == null || result.isEmpty()) {

                for (EntryRecord entry : insertList) {
                    try {
                        newIds.add((long) appComponent.database.entryDao().getEntryIdByUrl(entry.url));
                    } catch (Exception e) { /* ignore */ }
                }

            } else {

                newIds.addAll(result);
            }
        }

        if (!updateList.isEmpty()) {

            appComponent.database.entryDao().updateEntryRecords(updateList);
        }

        // Handle excess entries based on user preference.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 1500 rows when the user has not set a limit.
        int maxLimit = prefs.getInt("items_storage_limit", 1500);

        try {
            List<Integer> limitedEntries = appComponent.database.entryDao().getAllEntryIds();
            if (limitedEntries != null && !limitedEntries.isEmpty()) {
                if (limitedEntries.size() > maxLimit) {
                    // Keeps the first maxLimit ids in the order getAllEntryIds returns them and
                    // deletes the rest. For example, a limit of 1500 with 1503 ids deletes those
                    // at indexes 1500 to 1502, which is three rows.
                    int thresholdIndex = maxLimit - 1;
                    ArrayList<Integer> excessIds = new ArrayList<>();
                    for (int i = 0; i < limitedEntries.size(); i++) {
                        if (i > thresholdIndex)
                            excessIds.add(limitedEntries.get(i));
                    }
                    appComponent.database.entryDao().deleteEntriesWithIds(excessIds);
                }
            }
        } catch (Exception e) { /* ignore */ }

        try {
            // URLs returned by getReadEntryUrls are passed to markRead, and those from
            // getBookmarkedEntryUrls are flagged bookmarked with value 1, so the state is
            // reapplied after the inserts and updates above.
            List<String> emptyURLEntryIds = appComponent.database.entryDao().getReadEntryUrls();
            if (emptyURLEntryIds != null && !emptyURLEntryIds.isEmpty())
                appComponent.markRead(emptyURLEntryIds);

            List<String> lastSeenIds = appComponent.database.entryDao().getBookmarkedEntryUrls();
            if (lastSeenIds != null && !lastSeenIds.isEmpty())
                appComponent.database.entryDao().setEntriesBookmarked(lastSeenIds, 1);

        } catch (Exception e) { /* ignore */ }

        return newIds;
    }

    /**
     * Fetches with Jsoup using a 10-second timeout and the remote-config user agent.
     * ignoreContentType lets non-HTML feed bodies through. Every exception is swallowed, so the
     * result is never null and is empty on failure.
     */
    public final ArrayList<Long> fetchFeedFallback(AppComponent appComponent, Feed feed) {

        ArrayList<Long> result = new ArrayList<Long>();

        try {

            boolean isWordpress = feed.isJson == 1;

            Connection builder = Jsoup.connect(Uri.encode(feed.feedUrl, "@=&*+-_.,:!?()/~'%"));
            builder.ignoreContentType(true);

            builder.userAgent(RemoteConfigLoader.getUserAgent(context));
            builder.timeout((int) TimeUnit.SECONDS.toMillis(10));

            Document response = builder.get();

            ArrayList<EntryRecord> entries;

            if (isWordpress) {

                // Parses the already fetched Document rather than a byte stream, unlike the
                // matching call in fetchFeed.
                entries = FeedParser.parseWordpressResponseReversed(context, feed, response);

            } else {

                RssParser parser = new RssParser();
                entries = parser.parseEntries(context, feed, response);
            }

            Bundle bundle = ActivityUtils.getFeedOptions(feed.feedUrl);

            if (bundle != null && bundle.getBoolean("is_enabled") && !isWordpress) {

                runInBackground(bundle, appComponent, feed, entries);

            } else {

                result = storeEntries(appComponent, entries);
            }

        } catch (Exception e) {

            // ignore
        }

        return result;
    }

    public final void notifyNewEntries(List<EntryRecord> newEntries, boolean fromOneSignal) {

        // Notifies only when the app is in the background or the run came from enqueue. Both
        // preferences below default to true, and either one set to false suppresses the
        // notification.
        if (!AppLifecycleObserver.isAppInForeground || fromOneSignal) {

            boolean enableNotification = true;

            if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("app_notifications", true) == false) {

                enableNotification = false;
            }

            if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("new_feed_entry_notifications", true) == false) {

                enableNotification = false;
            }

            if (enableNotification) {

                NotificationHelper helper = new NotificationHelper(context);

                if (!newEntries.isEmpty()) {

                    int newItemsCount = newEntries.size();

                    NotificationCompat.Builder notification = null;

                    // On API 26 and above importance comes from the channel id; below that the
                    // builder's priority is set directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        if (newItemsCount == 1) {

                            notification = new NotificationCompat.Builder(helper.appContext, "new_feeds_channel_high");

                        } else {

                            notification = new NotificationCompat.Builder(helper.appContext, "new_feeds_channel_high");
                        }

                    } else {

                        notification = new NotificationCompat.Builder(helper.appContext, "new_feeds_channel_default");

                        if (newItemsCount == 1) {

                            notification.setPriority(NotificationCompat.PRIORITY_HIGH);

                        } else {

                            notification.setPriority(NotificationCompat.PRIORITY_HIGH);
                        }
                    }

                    helper.applyDefaults(notification);

                    if (newEntries.size() == 1) {

                        EntryRecord item = newEntries.get(0);

                        // The plural resource gets a count of 1 both to pick the form and to fill
                        // the number.
                        String txt = helper.getResources().getQuantityString(R.plurals.notification_new_posts,
                                newItemsCount, newItemsCount);

                        // Jsoup strips markup so only plain text reaches the notification.
                        String title = Jsoup.parse(item.title, "").text();
                        String description = Jsoup.parse(item.excerpt, "").text();
                        String img = item.thumbUrl;
                        String subtitle = AssetReader.isNougat()
                                ? String.valueOf(com.bumptech.glide.manager.HtmlText.fromHtml(description))
                                : String.valueOf(Html.fromHtml(description));

                        // With both a title and an image, the notification is not shown here.
                        // Glide loads the bitmap asynchronously and NotificationImageTarget
                        // receives the builder and texts to finish it.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(img)) {

                            RequestBuilder<Bitmap> bitmapFuture = Glide.with(helper.getApplicationContext())
                                    .asBitmap().load(img);

                            NotificationImageTarget target = new NotificationImageTarget(helper, notification, title, subtitle, item, txt);
                            bitmapFuture.into(target);

                        } else {

                            // Without an image, the count text becomes the title and the stripped
                            // title, if any, becomes the single inbox line.
                            notification.setContentTitle(txt);
                            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

                            if (!TextUtils.isEmpty(title)) {

                                inboxStyle.addLine(title);
                                notification.setContentText(title);
                            }

                            notification.setStyle(inboxStyle);
                            helper.showLaunchNotification(notification);
                        }

                    } else {

                        notification.setContentTitle(helper.getResources().getQuantityString(R.plurals.notification_new_posts,
                                newItemsCount, newItemsCount));

                        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

                        ArrayList<String> titles = new ArrayList<>();

                        // Entries with empty titles add no line but still count toward
                        // newItemsCount.
                        for (int i = 0; i < newItemsCount; i++) {

                            EntryRecord item = newEntries.get(i);

                            if (!TextUtils.isEmpty(item.title)) {

                                String title = Jsoup.parse(item.title, "").text();
                                inboxStyle.addLine(title);
                                titles.add(title);
                            }
                        }

                        // Entries beyond seven are summarized. For example, ten new entries pass 3
                        // to more_plus.
                        if (newItemsCount > 7) {

                            inboxStyle.setSummaryText(helper.getString(R.string.more_plus,
                                    newItemsCount - 7));
                        }

                        if (!titles.isEmpty()) notification.setContentText(TextUtils.join(", ", titles));

                        notification.setStyle(inboxStyle);
                        helper.showLaunchNotification(notification);
                    }
                }
            }
        }
    }

    /**
     * Runs synchronously on the worker thread. HttpUrl.parse returns null for an unparseable URL,
     * and building the request then throws; doWork's per-feed catch turns that into a fallback
     * attempt.
     */
    public final Response requestFeed(OkHttpClient httpClient, String url) throws IOException {

        Request.Builder builder = new Request.Builder();
        builder.url(HttpUrl.parse(url));
        Request request = builder.build();
        return httpClient.newCall(request).execute();
    }

    /**
     * Marks the run with the input flag so notifications appear even while the app is in the
     * foreground.
     */
    public static void enqueue(Context context) {
 
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("is_from_onesignal", true);
 
        Data workData = new Data(map);
 
        OneTimeWorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(FeedPeriodicSyncWorker.class);
        workBuilder.setInputData(workData);
 
        OneTimeWorkRequest workInstance = workBuilder.build();
 
        // The unique name "one_time" with REPLACE cancels any pending or running instance under
        // that name before this one starts.
        WorkManager.getInstance(context).beginUniqueWork("one_time", ExistingWorkPolicy.REPLACE, workInstance).enqueue();
    }
}
