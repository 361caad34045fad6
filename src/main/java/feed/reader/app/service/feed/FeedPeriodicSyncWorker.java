package feed.reader.app.service.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.google.android.gms.internal.ads.pa_2;
import com.google.android.gms.internal.measurement.a6_2;
import com.google.gson.Gson;

import collection.IdList;

import connection.PageConnection;

import di.AppComponent;

import dom.HtmlDocument;

import entity.EntryRecord;
import entity.Feed;

import executor.CallbackExecutors;

import feed.reader.app.AppLifecycleObserver;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.model.streaming.StreamData;

import fetch.Fetcher;

import http.EntryOpenTask;
import http.FeedRefreshObserver;
import http.HttpClient;
import http.HttpRequest;
import http.SmallAdCardProvider;

import httpcall.HttpCall;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import notification.NotificationBuilder;
import notification.RefreshObserver;

import parser.BloggerFeedParser;
import rb.FeedParser;

import app.evsato.FeedEntryProcessor;

import text.TextTranslator;

import app.ads.ActivityUtils;
import app.ads.NetworkUtils;
import app.ads.NotificationHelper;
import app.ads.NotificationImageTarget;
import app.ads.RemoteConfigLoader;

import work.ExistingPolicy;
import work.OneOffRequest;

import workmanager.CategoryRefreshObserver;

public class FeedPeriodicSyncWorker extends Worker {
 
    public Context context;

    public FeedPeriodicSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }
 
    @Override
    public final ListenableWorker.Result doWork() {
 
        try {
 
            if (context == null) {
 
                context = getApplicationContext();
            }
 
            boolean fromOneSignal = getInputData().getBoolean("is_from_onesignal", false);
 
            HttpClient httpClient = NetworkUtils.createClient(15, 20);
 
            AppComponent appComponent = ((MyApplication) context).getAppComponent();
            AppDatabase appDatabase = (AppDatabase) appComponent.database;
 
            List<Feed> feedlist = appDatabase.feedDao().getAll();
            if (feedlist == null || feedlist.isEmpty())
                return new ListenableWorker.Result.Failure();
 
            ArrayList<Long> itemlist = new ArrayList<>();
 
            for (Feed feed : feedlist) {
 
                try {
 
                    String safeUrl = Uri.encode(feed.url, "@=&*+-_.,:!?()/~'%");
 
                    if (!TextUtils.isEmpty(safeUrl)) {
 
                        feed.url = ActivityUtils.normalizeUrl(feed.url);
 
                        List<Long> entries = fetchFeed(appComponent, httpClient, feed);
 
                        if (entries != null) {
 
                            if (!entries.isEmpty())
                                itemlist.addAll(entries);
 
                        } else {
 
                            entries = fetchFeedFallback(appComponent, feed);
 
                            if (!entries.isEmpty()) {
 
                                itemlist.addAll(entries);
                            }
                        }
                    }
 
                } catch (Exception e) {
 
                    if (!TextUtils.isEmpty(feed.url)) {
 
                        List<Long> entries = fetchFeedFallback(appComponent, feed);
 
                        if (!entries.isEmpty()) {
 
                            itemlist.addAll(entries);
                        }
                    }
                }
            }
 
            if (!itemlist.isEmpty()) {
 
                List<EntryRecord> newItems = appDatabase.entryDao().getByIds(itemlist);
 
                if (newItems != null && !newItems.isEmpty()) {
 
                    notifyNewEntries(newItems, fromOneSignal);
                }
            }
 
            RemoteConfigLoader.fetchRemoteConfig(context);
 
        } catch (Exception e) {
 
            //ignore
        }
 
        return new ListenableWorker.Result.Success();
    }

    public final ArrayList<Long> fetchFeed(AppComponent appComponent, HttpClient httpClient, Feed f) throws IOException {

        ArrayList<Long> result = new ArrayList<Long>();

        boolean isWordpress = f.type == 1;

        EntryOpenTask response = requestFeed(httpClient, Uri.encode(f.url, "@=&*+-_.,:!?()/~'%"));

        if (!response.isSuccessful())
            return null;

        SmallAdCardProvider responseBody = response.body;

        try {

            ArrayList<EntryRecord> entries;

            if (isWordpress) {

                entries = FeedParser.parseWordpressPostsReversed(context, f, responseBody.stream());

            } else {

                BloggerFeedParser p = new BloggerFeedParser();
                entries = p.parseBloggerFeed(context, f, responseBody.stream());
            }

            Bundle bundle = ActivityUtils.getFeedOptions(f.url);

            if (bundle != null && bundle.getBoolean("is_enabled") && !isWordpress) {

                runInBackground(bundle, appComponent, f, entries);

            } else {

                result = storeEntries(appComponent, entries);
            }

        } catch (Exception e) {

            // ignore
        } finally {

            try {

                responseBody.stream().close();
                responseBody.close();

            } catch (Exception e) {

                // ignore
            }
        }

        return result;
    }

    public final void runInBackground(final Bundle bundle, final AppComponent appComponent, final Feed feed, final ArrayList<EntryRecord> entries) {

        ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
        ExecutorService networkExecutor = Executors.newFixedThreadPool(3);
        Handler uiHandler = new Handler(Looper.getMainLooper());

        networkExecutor.execute(new FeedEntryProcessor(this, entries, bundle, appComponent, feed));
    }

    public final ArrayList<Long> storeEntries(AppComponent appComponent, ArrayList<EntryRecord> entries) {

        ArrayList<Long> newIds = new ArrayList<>();

        if (entries.isEmpty()) return newIds;

        ArrayList<EntryRecord> insertList = new ArrayList<>();
        ArrayList<EntryRecord> updateList = new ArrayList<>();

        for (EntryRecord entry : entries) {

            boolean isBlocked = false;

            try {

                StreamData sd = null;

                try {

                    String jsonString = a6_2.k(entry.content);

                    if (!TextUtils.isEmpty(jsonString)) {

                        sd = new Gson().b(StreamData.class, jsonString);
                    }

                } catch (Exception e) {

                    // ignore
                }

                isBlocked = pa_2.i(context, sd);

            } catch (Exception e) {

                // ignore
            }

            try {

                StreamData sd = null;
                try {

                    String jsonString = a6_2.k(entry.content);

                    if (!TextUtils.isEmpty(jsonString)) {

                        sd = new Gson().b(StreamData.class, jsonString);
                    }

                } catch (Exception e) {

                    // ignore
                }

                String title = entry.title;

                if (sd != null && !TextUtils.isEmpty(sd.title)) {

                    title = sd.title;
                }

                entry.title = title;
                entry.streamJson = a6_2.k(entry.content);
                entry.content = pa_2.b(sd, entry.content);
                entry.imageUrl = pa_2.g(sd, entry.imageUrl);

            } catch (Exception e) {

                // ignore
            }

            boolean isDuplicate = false;

            try {

                isDuplicate = ((AppDatabase) appComponent.database).entryDao().countByLink(entry.feedId, entry.link) > 0;

            } catch (Exception e) {

                // ignore
            }

            if (isDuplicate) {

                EntryRecord existingRow = ((AppDatabase) appComponent.database).entryDao().getByLink(entry.feedId, entry.link);

                EntryRecord toInsert = new EntryRecord();
                toInsert.id = existingRow.id;
                toInsert.feedId = existingRow.feedId;
                toInsert.feedName = existingRow.feedName;
                toInsert.mediaUrl = entry.mediaUrl;
                toInsert.mediaType = entry.mediaType;
                toInsert.mediaLength = entry.mediaLength;
                toInsert.commentsUrl = entry.commentsUrl;
                toInsert.category = entry.category;
                toInsert.title = entry.title;
                toInsert.author = entry.author;
                toInsert.pubDate = existingRow.pubDate;
                toInsert.addedDate = existingRow.addedDate;
                toInsert.streamJson = entry.streamJson;
                toInsert.content = entry.content;
                toInsert.link = existingRow.link;
                toInsert.imageUrl = entry.imageUrl;
                toInsert.description = entry.description;
                toInsert.isRead = existingRow.isRead;
                toInsert.isBookmarked = existingRow.isBookmarked;

                if (isBlocked) {

                    ((AppDatabase) appComponent.database).entryDao().deleteByLink(existingRow.link);
                } else {

                    updateList.add(toInsert);
                }

            } else {

                boolean isSimiDuplicate = false;

                try {

                    long count = ((AppDatabase) appComponent.database).entryDao().countByTitle(entry.feedId, entry.title, entry.pubDate);
                    isSimiDuplicate = count > 0;

                } catch (Exception e) {

                    // ignore
                }

                if (!isSimiDuplicate && !isBlocked) {

                    insertList.add(entry);
                }
            }
        }

        if (!insertList.isEmpty()) {

            IdList result = ((AppDatabase) appComponent.database).entryDao().insertAll(insertList);

            if (result == null || result.isEmpty()) {

                for (EntryRecord entry : insertList) {
                    try {
                        newIds.add(((AppDatabase) appComponent.database).entryDao().getIdByLink(entry.link));
                    } catch (Exception e) { /* ignore */ }
                }

            } else {

                newIds.addAll(result);
            }
        }

        if (!updateList.isEmpty()) {

            ((AppDatabase) appComponent.database).entryDao().updateAll(updateList);
        }

        // Handle excess entries based on user preference.
        SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        int maxLimit = prefs.getInt("items_storage_limit", 1500);

        try {
            List<Integer> limitedEntries = ((AppDatabase) appComponent.database).entryDao().getOrderedIds();
            if (limitedEntries != null && !limitedEntries.isEmpty()) {
                if (limitedEntries.size() > maxLimit) {
                    int thresholdIndex = maxLimit - 1;
                    ArrayList<Integer> excessIds = new ArrayList<>();
                    for (int i = 0; i < limitedEntries.size(); i++) {
                        if (i > thresholdIndex)
                            excessIds.add(limitedEntries.get(i));
                    }
                    ((AppDatabase) appComponent.database).entryDao().deleteByIds(excessIds);
                }
            }
        } catch (Exception e) { /* ignore */ }

        try {
            List<Integer> emptyURLEntryIds = ((AppDatabase) appComponent.database).entryDao().getPendingIds();
            if (emptyURLEntryIds != null && !emptyURLEntryIds.isEmpty())
                appComponent.handlePendingIds(emptyURLEntryIds);

            List<Integer> lastSeenIds = ((AppDatabase) appComponent.database).entryDao().getUnmarkedIds();
            if (lastSeenIds != null && !lastSeenIds.isEmpty())
                ((AppDatabase) appComponent.database).entryDao().markIds(lastSeenIds, 1);

        } catch (Exception e) { /* ignore */ }

        return newIds;
    }

    public final ArrayList<Long> fetchFeedFallback(AppComponent appComponent, Feed f) {

        ArrayList<Long> result = new ArrayList<Long>();

        try {

            boolean isWordpress = f.type == 1;

            PageConnection builder = Fetcher.connect(Uri.encode(f.url, "@=&*+-_.,:!?()/~'%"));
            builder.request.ignoreContentType = true;

            builder.userAgent(RemoteConfigLoader.getUserAgent(context));
            builder.timeout((int) TimeUnit.SECONDS.toMillis(10));

            HtmlDocument response = builder.get();

            ArrayList<EntryRecord> entries;

            if (isWordpress) {

                entries = FeedParser.parseWordpressResponseReversed(context, f, response);

            } else {

                BloggerFeedParser p = new BloggerFeedParser();
                entries = p.parseBloggerResponse(context, f, response);
            }

            Bundle bundle = ActivityUtils.getFeedOptions(f.url);

            if (bundle != null && bundle.getBoolean("is_enabled") && !isWordpress) {

                runInBackground(bundle, appComponent, f, entries);

            } else {

                result = storeEntries(appComponent, entries);
            }

        } catch (Exception e) {

            // ignore
        }

        return result;
    }

    public final void notifyNewEntries(List<EntryRecord> newEntries, boolean fromOneSignal) {

        if (!AppLifecycleObserver.isForeground || fromOneSignal) {

            boolean enableNotification = true;

            if (context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                    .getBoolean("app_notifications", true) == false) {

                enableNotification = false;
            }

            if (context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                    .getBoolean("new_feed_entry_notifications", true) == false) {

                enableNotification = false;
            }

            if (enableNotification) {

                NotificationHelper helper = new NotificationHelper(context);

                if (!newEntries.isEmpty()) {

                    int newItemsCount = newEntries.size();

                    NotificationBuilder n = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        if (newItemsCount == 1) {

                            n = new NotificationBuilder(helper.context, "new_feeds_channel_high");

                        } else {

                            n = new NotificationBuilder(helper.context, "new_feeds_channel_high");
                        }

                    } else {

                        n = new NotificationBuilder(helper.context, "new_feeds_channel_default");

                        if (newItemsCount == 1) {

                            n.priority = 1;

                        } else {

                            n.priority = 1;
                        }
                    }

                    helper.applyDefaults(n);

                    if (newEntries.size() == 1) {

                        EntryRecord item = newEntries.get(0);

                        String txt = helper.getResources().getQuantityString(R.plurals.notification_new_posts,
                                newItemsCount, newItemsCount);

                        String title = TextTranslator.getInstance().parse(item.title, "").text();
                        String description = TextTranslator.getInstance().parse(item.description, "").text();
                        String img = item.imageUrl;
                        String subtitle = ActivityUtils.useHtmlCompat()
                                ? String.valueOf(com.bumptech.glide.manager.r_2.c(description))
                                : String.valueOf(Html.fromHtml(description));

                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(img)) {

                            RequestBuilder<Bitmap> bitmapFuture = Glide.with(helper.getApplicationContext())
                                    .asBitmap().load(img);

                            NotificationImageTarget target = new NotificationImageTarget(helper, n, title, subtitle, item, txt);
                            bitmapFuture.into(target, null, bitmapFuture, CallbackExecutors.defaultExecutor);

                        } else {

                            n.setContentTitle(txt);
                            RefreshObserver s = new RefreshObserver();

                            if (!TextUtils.isEmpty(title)) {

                                s.addLine(title);
                                n.setContentText(title);
                            }

                            n.setStyle(s);
                            helper.showLaunchNotification(n);
                        }

                    } else {

                        n.setContentTitle(helper.getResources().getQuantityString(R.plurals.notification_new_posts,
                                newItemsCount, newItemsCount));

                        RefreshObserver s = new RefreshObserver();

                        ArrayList<String> titles = new ArrayList<>();

                        for (int i = 0; i < newItemsCount; i++) {

                            EntryRecord item = newEntries.get(i);

                            if (!TextUtils.isEmpty(item.title)) {

                                String title = TextTranslator.getInstance().parse(item.title, "").text();
                                s.addLine(title);
                                titles.add(title);
                            }
                        }

                        if (newItemsCount > 7) {

                            s.summaryText = NotificationBuilder.limitLength(helper.getString(R.string.more_plus,
                                    newItemsCount - 7));
                            s.hasSummary = true;
                        }

                        if (!titles.isEmpty()) n.setContentText(TextUtils.join(", ", titles));

                        n.setStyle(s);
                        helper.showLaunchNotification(n);
                    }
                }
            }
        }
    }

    public final EntryOpenTask requestFeed(HttpClient httpClient, String url) throws IOException {

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url = FeedRefreshObserver.parse(url);
        HttpRequest request = builder.build();
        HttpCall call = new HttpCall(httpClient, request, false);
        return call.execute();
    }

    public static void enqueue(Context context) {
 
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("is_from_onesignal", true);
 
        Data workData = new Data(map);
        Data.toByteArrayInternal(workData);
 
        OneOffRequest.Builder workBuilder = new OneOffRequest.Builder(FeedPeriodicSyncWorker.class);
        workBuilder.spec.input = workData;
 
        OneOffRequest workInstance = (OneOffRequest) workBuilder.build();
 
        CategoryRefreshObserver.getInstance(context).beginUniqueWork("one_time", ExistingPolicy.REPLACE, workInstance).enqueue();
    }
}
