/*
 * Fetches one page of videos for a single YouTube channel or playlist and stores them for the
 * given index. doWork reads the index, unique id, channel flag and load-more flag from the worker
 * input, pages through the API using a per-index page token kept in Prefs, then asks for full
 * details of the listed video ids and turns them into VideoItem rows with buildVideoEntries. On a
 * first-page run where the API yields nothing usable, loadRssFeed reads the channel or playlist
 * feed instead. Both paths end in saveVideos, which inserts unseen videos and updates known ones,
 * and the per-index searching flag is cleared whether the run succeeds or fails.
 */
package feed.reader.app.service.modules.youtube;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.internal.measurement.HtmlHelpers;

import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.api.youtube.model.playlistitems.Playlist;
import feed.reader.app.api.youtube.model.playlistitems.PlaylistItem;
import feed.reader.app.api.youtube.model.search.channel.Channel;
import feed.reader.app.api.youtube.model.search.channel.ChannelItem;
import feed.reader.app.api.youtube.model.videos.Item;
import feed.reader.app.api.youtube.model.videos.Video;

import data.AppComponent;

import app.ads.ActivityUtils;
import app.ads.TextUtilsKt;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import config.RemoteConfig;

import media.VideoItem;

import rb.RssParser;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Response;

public class YoutubeKindVideoWorker extends Worker {

    /**
     * Held so loadRssFeed, which is an instance method, can build the user agent; doWork falls
     * back to the application context if it is null.
     */
    public Context context;

    public YoutubeKindVideoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
        // The index keys the page token and searching flag in Prefs and becomes kindIndex on every
        // saved video, so the same channel under two indexes is stored twice.
        int index = getInputData().getInt("id", 0);
        try {
            MyApplication mainApp = (MyApplication) context;
            AppComponent appComponent = mainApp.getAppComponent();
            String developerKey = RemoteConfigLoader.getYoutubeApiKey();
            // An empty country code falls back to "US" for the region parameter of the list
            // requests.
            String region = ActivityUtils.getCountryCode(context);
            if (TextUtils.isEmpty(region)) {
                region = "US";
            }
            String uniqueId = getInputData().getString("unique_id");
            boolean channel = getInputData().getBoolean("is_channel", true);
            boolean loadMore = getInputData().getBoolean("is_load_more", false);
            // Read before the request; it is only sent when this run loads more, otherwise the
            // first page is requested.
            String nextPageToken = Prefs.getYoutubeNextPageTokenAt(context, index);

            ArrayList<String> videosIds = null;
            if (channel) {
                Response<Channel> response = null;
                // Pages hold 20 results; a load-more run with no saved token requests the first
                // page again.
                if (loadMore && !TextUtils.isEmpty(nextPageToken)) {
                    response = YoutubeRestClient.getYoutubeInterface()
                            .getChannelVideos(uniqueId, developerKey, region, nextPageToken, 20).execute();
                } else {
                    response = YoutubeRestClient.getYoutubeInterface()
                            .getChannelVideos(uniqueId, developerKey, region, 20).execute();
                }
                if (response.isSuccessful()) {
                    Channel channelList = response.body();
                    if (channelList != null) {
                        nextPageToken = channelList.nextPageToken;
                        String oldPageToken = Prefs.getYoutubeNextPageTokenAt(context, index);
                        // A new token is stored only when it differs, ignoring case, from the
                        // saved one; an empty token means no further page and clears the saved
                        // value.
                        if (!TextUtils.isEmpty(nextPageToken)) {
                            if (!oldPageToken.equalsIgnoreCase(nextPageToken)) {
                                Prefs.setYoutubeNextPageTokenAt(context, nextPageToken, index);
                            }
                        } else {
                            Prefs.setYoutubeNextPageTokenAt(context, "", index);
                        }
                        // Created even when the page has no items, so an empty page still reaches
                        // the RSS fallback below.
                        videosIds = new ArrayList<>();
                        if (channelList.items != null && !channelList.items.isEmpty()) {
                            for (ChannelItem item : channelList.items) {
                                // Search results without an id or video id, such as entries for
                                // other resource types, are skipped.
                                if (item.id != null) {
                                    String videoId = item.id.videoId;
                                    if (!TextUtils.isEmpty(videoId)) {
                                        videosIds.add(videoId);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Response<Playlist> response = null;
                if (loadMore && !TextUtils.isEmpty(nextPageToken)) {
                    response = YoutubeRestClient.getYoutubeInterface()
                            .getPlaylistVideos(uniqueId, developerKey, region, nextPageToken, 20).execute();
                } else {
                    response = YoutubeRestClient.getYoutubeInterface()
                            .getPlaylistVideos(uniqueId, developerKey, region, 20).execute();
                }
                if (response.isSuccessful()) {
                    Playlist playlist = response.body();
                    if (playlist != null) {
                        nextPageToken = playlist.nextPageToken;
                        String oldPageToken = Prefs.getYoutubeNextPageTokenAt(context, index);
                        if (!TextUtils.isEmpty(nextPageToken)) {
                            if (!oldPageToken.equalsIgnoreCase(nextPageToken)) {
                                Prefs.setYoutubeNextPageTokenAt(context, nextPageToken, index);
                            }
                        } else {
                            Prefs.setYoutubeNextPageTokenAt(context, "", index);
                        }
                        videosIds = new ArrayList<>();
                        if (playlist.items != null && !playlist.items.isEmpty()) {
                            for (PlaylistItem item : playlist.items) {
                                // Playlist items carry the video id under contentDetails rather
                                // than under id.
                                if (item.contentDetails != null) {
                                    String videoId = item.contentDetails.videoId;
                                    if (!TextUtils.isEmpty(videoId)) {
                                        videosIds.add(videoId);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The RSS fallback runs on a first-page run when the list request failed, returned no
            // videos, the details request failed, or no entry could be built; load-more runs never
            // fall back.
            if (videosIds != null && !videosIds.isEmpty()) {
                String ids = TextUtils.join(",", videosIds);
                // One details request covers every id of the page, giving snippet, duration and
                // statistics for each.
                Response<Video> response = YoutubeRestClient.getYoutubeInterface()
                        .getVideoDetails(ids, developerKey).execute();
                if (response.isSuccessful()) {
                    Video video = response.body();
                    if (video != null) {
                        ArrayList<VideoItem> items = buildVideoEntries(index, video);
                        if (!items.isEmpty()) {
                            saveVideos(appComponent, items);
                        } else {
                            if (!loadMore) {
                                loadRssFeed(appComponent, index, uniqueId, channel);
                            }
                        }
                    } else {
                        if (!loadMore) {
                            loadRssFeed(appComponent, index, uniqueId, channel);
                        }
                    }
                } else {
                    if (!loadMore) {
                        loadRssFeed(appComponent, index, uniqueId, channel);
                    }
                }
            } else {
                if (!loadMore) {
                    loadRssFeed(appComponent, index, uniqueId, channel);
                }
            }
        } catch (Exception e) {
            // The searching flag is cleared on the failure path as well as on success below.
            Prefs.setYoutubeSearchingAt(context, index, false);
            return Result.failure();
        }

        Prefs.setYoutubeSearchingAt(context, index, false);
        return Result.success();
    }

    /**
     * Turns each item of a details response into a VideoItem for the given index; an item that
     * throws, such as one with a null snippet, is dropped and the rest are kept.
     */
    public static ArrayList<VideoItem> buildVideoEntries(int index, Video video) {
        ArrayList<VideoItem> items = new ArrayList<>();
        // The pattern groups digits in threes and is shared by every item of this call.
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###,###");
        if (video.items != null && !video.items.isEmpty()) {
            for (Item item : video.items) {
                try {
                    String publishedAt = item.snippet.publishedAt;
                    String liveBroadcastContent = item.snippet.liveBroadcastContent;
                    long createdAt = TextUtilsKt.parseDate(publishedAt, true);
                    boolean isLive = !TextUtils.isEmpty(liveBroadcastContent)
                            && liveBroadcastContent.equalsIgnoreCase("live");
                    String channelTitle = "";
                    String channelId = "";
                    // The channel title is taken only when a channel id is present, so the two are
                    // set together or both left empty.
                    if (!TextUtils.isEmpty(item.snippet.channelId)) {
                        channelTitle = item.snippet.channelTitle;
                        channelId = item.snippet.channelId;
                    }
                    String duration = "";
                    if (item.contentDetails != null) {
                        duration = TextUtilsKt.formatDuration(item.contentDetails.duration);
                        if (!TextUtils.isEmpty(duration)) {
                            // Drop the leading zero of the first time component
                            String[] split = TextUtils.split(duration, "\\:");
                            // Example: a formatted duration of "05:32" becomes "5:32"; only one
                            // leading zero is removed.
                            if (split != null && split.length > 0 && split[0].startsWith("0")) {
                                duration = duration.substring(1);
                            }
                        }
                    }
                    if (isLive) {
                        // Live videos show "LIVE" in place of any duration.
                        duration = "LIVE";
                    }
                    String views = "";
                    if (item.statistics != null) {
                        views = item.statistics.viewCount;
                        if (!TextUtils.isEmpty(views)) {
                            try {
                                // If formatting fails the raw view count string is kept.
                                views = ActivityUtils.formatNumber(decimalFormat, views);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                    String img = "";
                    // Thumbnails are chosen in the order maxres, standard, high; if none of these
                    // exists the url stays empty.
                    if (item.snippet.thumbnails != null) {
                        if (item.snippet.thumbnails.maxres != null) {
                            img = item.snippet.thumbnails.maxres.url;
                        } else if (item.snippet.thumbnails.standard != null) {
                            img = item.snippet.thumbnails.standard.url;
                        } else if (item.snippet.thumbnails.high != null) {
                            img = item.snippet.thumbnails.high.url;
                        }
                    }

                    VideoItem videoItem = new VideoItem();
                    videoItem.kindIndex = index;
                    videoItem.videoId = item.id;
                    videoItem.title = item.snippet.title;
                    videoItem.channelTitle = channelTitle;
                    videoItem.channelId = channelId;
                    videoItem.publishedAt = publishedAt;
                    videoItem.publishedTime = createdAt;
                    videoItem.isLive = isLive ? 1 : 0;
                    videoItem.duration = duration;
                    videoItem.viewCount = views;
                    videoItem.thumbnailUrl = img;
                    items.add(videoItem);
                } catch (Exception e) {
                }
            }
        }
        return items;
    }

    /**
     * Reads the channel or playlist feed over HTTP and maps its entries to VideoItem rows for the
     * index, then saves them. Network failures propagate as IOException to doWork, which reports
     * failure.
     */
    public final void loadRssFeed(AppComponent appComponent, int index, String id, boolean isChannel) throws IOException {
        String channelUrl = RemoteConfig.getInstance().getString("youtube_channel_rss_url");
        String playlistUrl = RemoteConfig.getInstance().getString("youtube_playlist_rss_url");
        // The feed URL templates come from remote config, and the channel or playlist id fills
        // their placeholder.
        String url = String.format((isChannel ? channelUrl : playlistUrl), id);
        Connection feedConnection = Jsoup.connect(url);
        feedConnection.ignoreContentType(true);
        feedConnection.userAgent(RemoteConfigLoader.getUserAgent(context));
        // Error responses are still parsed; a body with no matching elements yields nothing to
        // save.
        feedConnection.ignoreHttpErrors(true);
        feedConnection.timeout((int) TimeUnit.SECONDS.toMillis(30));
        Element feed = feedConnection.get();

        ArrayList<VideoItem> videos = new ArrayList<>();

        // Try RSS channel items, then Atom entries, then RDF items, then feed items
        boolean isRdfFormat = false;
        Elements elements = feed.select("channel").select("item");
        if (!elements.isEmpty()) {
            // The flag stays false only for Atom entries; RssParser uses it when reading link and
            // author.
            isRdfFormat = true;
        } else {
            elements = feed.select("feed").select("entry");
            if (elements.isEmpty()) {
                elements = feed.select("rdf|rdf").select("item");
                if (!elements.isEmpty()) {
                    isRdfFormat = true;
                } else {
                    // This last attempt sets the flag even if it finds nothing, in which case the
                    // loop below runs zero times.
                    elements = feed.select("feed").select("item");
                    isRdfFormat = true;
                }
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###,###");
        for (int i = 0; i < elements.size(); i++) {
            try {
                Element feedEntry = elements.get(i);

                String videoId = "";
                String title = "";
                String author = "";
                String thumbnailUrl = "";
                long createdAt = 0;

                // The video id is taken from the yt:videoId element, then from id with its
                // "yt:video:" prefix removed, then from the entry link.
                Element videoEl = feedEntry.selectFirst("yt|videoId");
                if (videoEl != null) {
                    videoId = videoEl.text();
                }
                if (TextUtils.isEmpty(videoId)) {
                    videoEl = feedEntry.selectFirst("id");
                    if (videoEl != null) {
                        videoId = videoEl.text();
                        videoId = videoId.replace("yt:video:", "");
                    }
                }
                if (TextUtils.isEmpty(videoId)) {
                    String linkVideoId = HtmlHelpers.youtubeId(RssParser.getLink(feedEntry, isRdfFormat));
                    if (!TextUtils.isEmpty(linkVideoId)) {
                        videoId = linkVideoId;
                    }
                }

                title = RssParser.getChildText("title", feedEntry);
                author = RssParser.getAuthor(feedEntry, isRdfFormat);

                String pubDate = RssParser.getPubDate(feedEntry);
                if (!TextUtils.isEmpty(pubDate)) {
                    createdAt = TextUtilsKt.parseDate(pubDate, false);
                }
                // A missing or unparsable date is replaced by the current time so every entry gets
                // a publish time.
                if (createdAt == 0) {
                    createdAt = TextUtilsKt.now();
                }

                Element mediaThumb = feedEntry.selectFirst("media|thumbnail");
                if (mediaThumb != null) {
                    thumbnailUrl = mediaThumb.attr("url");
                }
                // A media thumbnail wins; otherwise a thumbnail url is built from the video id,
                // and with neither the url stays empty.
                if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(videoId)) {
                    thumbnailUrl = String.format("http://img.youtube.com/vi/%s/0.jpg", videoId);
                }

                String viewCount = "";
                Element mediaStatistics = feedEntry.selectFirst("media|statistics");
                if (mediaStatistics != null) {
                    // The views attribute is formatted with thousands grouping; on failure the raw
                    // attribute value is kept.
                    viewCount = mediaStatistics.attr("views");
                    try {
                        viewCount = ActivityUtils.formatNumber(decimalFormat, viewCount);
                    } catch (Exception e) {
                        // ignore
                    }
                }

                VideoItem videoItem = new VideoItem();
                videoItem.kindIndex = index;
                videoItem.videoId = videoId;
                videoItem.title = title;
                videoItem.channelTitle = author;
                videoItem.publishedAt = pubDate;
                videoItem.publishedTime = createdAt;
                videoItem.viewCount = viewCount;
                videoItem.thumbnailUrl = thumbnailUrl;
                videos.add(videoItem);
            } catch (Exception e) {
            }
        }

        // Nothing is written if no entry was found or every entry threw.
        if (!videos.isEmpty()) {
            saveVideos(appComponent, videos);
        }
    }

    /**
     * Splits the items into unseen and known videos by kindIndex and videoId, inserts the unseen
     * ones in one call and updates the known ones in another.
     */
    public static void saveVideos(AppComponent appComponent, ArrayList<VideoItem> items) {
        if (!items.isEmpty()) {
            ArrayList<VideoItem> itemsNew = new ArrayList<>();
            ArrayList<VideoItem> itemsExisting = new ArrayList<>();

            for (VideoItem item : items) {
                boolean exists = false;
                try {
                    // If the count query throws, the item is treated as new and goes to the insert
                    // batch.
                    exists = appComponent.database.youtubeVideoDao().count(item.kindIndex, item.videoId) > 0;
                } catch (Exception e) {
                }
                if (!exists) {
                    itemsNew.add(item);
                } else {
                    VideoItem storedItem = appComponent.database.youtubeVideoDao().get(item.kindIndex, item.videoId);
                    VideoItem updatedItem = new VideoItem();
                    // Identity fields come from the stored row so the update targets it; the
                    // remaining fields are taken from the new item.
                    updatedItem.uid = storedItem.uid;
                    updatedItem.kindIndex = storedItem.kindIndex;
                    updatedItem.videoId = storedItem.videoId;

                    updatedItem.title = item.title;
                    updatedItem.channelTitle = item.channelTitle;
                    // an RSS item carries no channel id, live flag or duration: those stay as stored
                    updatedItem.channelId = item.channelId != null ? item.channelId : storedItem.channelId;
                    updatedItem.publishedAt = item.publishedAt;
                    updatedItem.isLive = item.duration != null ? item.isLive : storedItem.isLive;
                    updatedItem.publishedTime = item.publishedTime;
                    updatedItem.duration = item.duration != null ? item.duration : storedItem.duration;
                    updatedItem.viewCount = item.viewCount;
                    updatedItem.thumbnailUrl = item.thumbnailUrl;
                    itemsExisting.add(updatedItem);
                }
            }

            if (!itemsNew.isEmpty()) {
                appComponent.database.youtubeVideoDao().insertAll(itemsNew);
            }
            if (!itemsExisting.isEmpty()) {
                appComponent.database.youtubeVideoDao().updateAll(itemsExisting);
            }
        }
    }

}
