/*
 * Runs a YouTube search as a WorkManager job and stores the found videos in the local database.
 * doWork reads the query and a load-more flag from the input data and calls the search endpoint,
 * using the page token kept in Prefs when loading more. It collects the video ids, then requests
 * details for all of them in one comma-joined call. parseVideos turns those details into
 * SearchResultItem rows, which are inserted through the search DAO. Prefs is shared state across
 * runs: it holds the next-page token and a searching flag, which is cleared on success, on any
 * exception and when a load-more finds nothing.
 */
package feed.reader.app.service.modules.youtube;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import data.AppComponent;

import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.api.youtube.model.search.SearchItem;
import feed.reader.app.api.youtube.model.search.SearchItemId;
import feed.reader.app.api.youtube.model.search.YoutubeSearch;
import feed.reader.app.api.youtube.model.videos.ContentDetails;
import feed.reader.app.api.youtube.model.videos.High;
import feed.reader.app.api.youtube.model.videos.Item;
import feed.reader.app.api.youtube.model.videos.Maxres;
import feed.reader.app.api.youtube.model.videos.Snippet;
import feed.reader.app.api.youtube.model.videos.Statistics;
import feed.reader.app.api.youtube.model.videos.Thumbnails;
import feed.reader.app.api.youtube.model.videos.Video;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import media.SearchResultItem;

import app.ads.ActivityUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import app.ads.TextUtilsKt;

import retrofit2.Response;

/**
 * doWork runs on WorkManager's background thread, which is why the Retrofit calls can block with
 * execute().
 */
public class YoutubeSearchWorker extends Worker {

  public YoutubeSearchWorker(@NonNull Context context, @NonNull WorkerParameters params) {
    super(context, params);
  }

  @NonNull
  @Override
  public Result doWork() {
    try {
      // Get application context
      Context ctx = getApplicationContext();

      // Get AppComponent
      AppComponent appComponent = ((MyApplication) ctx).getAppComponent();

      // Get data to search
      String searchQuery = getInputData().getString("search_query");
      // Defaults to false, so a missing flag means a fresh first-page search.
      boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

      // Get values
      String nextToken = Prefs.getYoutubeNextPageToken(ctx);
      String apiKey = RemoteConfigLoader.getYoutubeApiKey();
      String isoCountryCode = ActivityUtils.getCountryCode(ctx);
      // Falls back to US when no country code is available, so the region parameter is never
      // empty.
      if (TextUtils.isEmpty(isoCountryCode)) isoCountryCode = "US";

      String searchVideoIds;
      List<String> videoIds = null;
      Response<?> apiResponse;
      // The stored token is used only for load-more. A first-page search, or a load-more with no
      // stored token, requests the first page. Both ask for 20 results.
      if (isLoadMore && !TextUtils.isEmpty(nextToken)) {
        apiResponse =
            YoutubeRestClient.getYoutubeInterface()
                .getSearchedVideos(searchQuery, apiKey, isoCountryCode, nextToken, 20)
                .execute();
      } else {
        apiResponse =
            YoutubeRestClient.getYoutubeInterface()
                .getSearchedVideos(searchQuery, apiKey, isoCountryCode, 20)
                .execute();
      }

      // Declared before the if so the condition can assign and null-check the body in one step.
      YoutubeSearch response;
      // Collect the video ids of the search result...
      if (apiResponse.isSuccessful() && (response = (YoutubeSearch) apiResponse.body()) != null) {
        // Save next load more token in prefs
        String nextPageToken = response.nextPageToken;
        String localNextToken = Prefs.getYoutubeNextPageToken(ctx);
        // A non-empty token replaces the stored one only when it differs, ignoring case. An absent
        // token is stored as empty, so the next load-more falls back to a first-page request.
        if (!TextUtils.isEmpty(nextPageToken)) {
          if (!localNextToken.equalsIgnoreCase(nextPageToken)) {
            Prefs.setYoutubeNextPageToken(ctx, nextPageToken);
          }
        } else {
          Prefs.setYoutubeNextPageToken(ctx, "");
        }

        // Create new list of video ids
        videoIds = new ArrayList<>();

        // Get list of search items
        List<SearchItem> searchItems = response.items;
        if (searchItems != null && !searchItems.isEmpty()) {
          for (SearchItem item : searchItems) {

            // Get item id...
            SearchItemId idObj = item.id;
            if (idObj != null) {
              String vid = idObj.videoId;
              // Items without a videoId are skipped, so the list may be shorter than the page.
              if (!TextUtils.isEmpty(vid)) videoIds.add(vid);
            }
          }
        }
      }

      // Parse searched videos from search result...
      if (videoIds == null || videoIds.isEmpty()) {
        // videoIds stays null when the search call failed or had no body, and is empty when no
        // item carried an id; both cases end here. A load-more run stops with success and clears
        // the flag, while a first-page run fails with the fallback data.
        if (isLoadMore) {
          Prefs.setYoutubeSearching(ctx, false);
          return new Result.Success();
        }

        Data data = createWebviewFallbackData();
        return new Result.Failure(data);
      }

      // The ids are joined as a,b,c so a single details request covers the whole page.
      searchVideoIds = TextUtils.join(",", videoIds);
      apiResponse =
          YoutubeRestClient.getYoutubeInterface().getVideoDetails(searchVideoIds, apiKey).execute();
      // A failed request, a missing body or an empty parse follow the same rule: load-more ends
      // with success, a first page fails with the fallback data.
      if (apiResponse.isSuccessful()) {
        Video videoDetails = (Video) apiResponse.body();
        if (videoDetails == null) {
          if (isLoadMore) {
            Prefs.setYoutubeSearching(ctx, false);
            return new Result.Success();
          }

          Data data = createWebviewFallbackData();
          return new Result.Failure(data);
        }

        ArrayList<SearchResultItem> resultItems = parseVideos(videoDetails);
        if (!resultItems.isEmpty()) {
          // Only a non-empty parse is written to the database.
          appComponent.database.youtubeSearchDao().insertAll(resultItems);
        } else {
          if (isLoadMore) {
            Prefs.setYoutubeSearching(ctx, false);
            return new Result.Success();
          }

          Data data = createWebviewFallbackData();
          return new Result.Failure(data);
        }
      } else {
        if (isLoadMore) {
          Prefs.setYoutubeSearching(ctx, false);
          return new Result.Success();
        }

        Data data = createWebviewFallbackData();
        return new Result.Failure(data);
      }
    } catch (Exception e) {
      // Any exception, including network errors from execute(), clears the searching flag and
      // fails without the fallback key.
      Prefs.setYoutubeSearching(getApplicationContext(), false);
      return new Result.Failure();
    }

    // Reached only after rows were inserted.
    Prefs.setYoutubeSearching(getApplicationContext(), false);
    return new Result.Success();
  }

  /**
   * Builds Failure output holding the single key is_search_with_webview set to true, for whoever
   * observes this work's result.
   */
  @NonNull
  public static Data createWebviewFallbackData() {
    Map<String, Object> outputData = new HashMap<>();
    outputData.put("is_search_with_webview", true);
    return new Data(outputData);
  }

  /**
   * Maps each details item to a SearchResultItem. An item that throws while being read, for
   * example one with a null snippet, is dropped silently rather than failing the list. The result
   * is empty when items is null or empty.
   */
  public static ArrayList<SearchResultItem> parseVideos(Video response) {
    ArrayList<SearchResultItem> postVideos = new ArrayList<>();
    // With this pattern DecimalFormat groups digits by thousands, e.g. 1234567 as 1,234,567.
    DecimalFormat formatter = new DecimalFormat("#,###,###,###,###");

    // Get video items from the response...
    List<Item> searchedItems = response.items;
    if (searchedItems != null && !searchedItems.isEmpty()) {
      for (Item item : searchedItems) {

        // Init thumbnail, and other metadata
        String videoViewCount = "";
        // Defaults kept when the matching part of the item is absent.
        String videoId = "";
        String vTitle = "";
        String channelName = "";
        String channelId = "";
        String publishedDate = "";
        long forSortPublishedDate = 0;
        String videoDuration = "";
        String videoImageUrl = "";
        boolean isLive = false;

        try {
          // Create a post_video instance
          SearchResultItem postVideo = new SearchResultItem();

          Snippet snippet = item.snippet;

          publishedDate = snippet.publishedAt;
          String liveTelecastStatus = snippet.liveBroadcastContent;

          // Parse published date into unix format...
          forSortPublishedDate =
              TextUtilsKt.parseDate(publishedDate, true);

          // Check whether the video is a live broadcast
          if (!TextUtils.isEmpty(liveTelecastStatus) && liveTelecastStatus.equalsIgnoreCase("live")) {
            // Only the value live, in any case, marks a broadcast; other statuses such as upcoming
            // stay false.
            isLive = true;
          }

          // Get channel info...
          if (!TextUtils.isEmpty(item.snippet.channelId)) {
            // Name and id are copied only when the id is present, so both stay empty together.
            channelName = snippet.channelTitle;
            channelId = snippet.channelId;
          }

          // Parse time, duration
          ContentDetails contentDetails = item.contentDetails;
          if (contentDetails != null) {
            String duration = contentDetails.duration;
            duration = TextUtilsKt.formatDuration(duration);

            if (!TextUtils.isEmpty(duration)) {
              // normalize time format...
              String[] spl = TextUtils.split(duration, "\\:");
              // Drops one leading zero from the formatted duration, e.g. 05:30 becomes 5:30 and
              // 00:45 becomes 0:45. The split takes a regex, hence the escaped colon.
              if (spl != null && (spl.length > 0 && spl[0].startsWith("0")))
                videoDuration = duration.substring(1);
              else videoDuration = duration;
            } else videoDuration = duration;
          }

          // Normalize video duration
          if (isLive) {
            // A live video shows LIVE in place of any duration.
            videoDuration = "LIVE";
          }

          // Parse views
          Statistics statistics = item.statistics;
          if (statistics != null) {
            videoViewCount = statistics.viewCount;
            if (!TextUtils.isEmpty(videoViewCount)) {
              try {
                // A count that formatNumber rejects stays as the raw string from the API.
                videoViewCount = ActivityUtils.formatNumber(formatter, videoViewCount);
              } catch (Exception e) {
              }
            }
          }

          // Get thumbnail...
          Thumbnails thumbnails = snippet.thumbnails;
          if (thumbnails != null) {
            // Prefers the largest thumbnail: maxres, then standard, then high. With none of them
            // the url stays empty.
            Maxres maxres = thumbnails.maxres;
            if (maxres != null) {
              videoImageUrl = maxres.url;
            } else {
              feed.reader.app.api.youtube.model.videos.Standard standard = thumbnails.standard;

              if (standard != null) {
                videoImageUrl = standard.url;
              } else {
                High high = thumbnails.high;
                if (high != null) {
                  videoImageUrl = high.url;
                }
              }
            }
          }

          // In the details response the item id is the plain video id string.
          videoId = item.id;
          vTitle = snippet.title;

          // Set values in model
          postVideo.videoId = videoId;
          postVideo.title = vTitle;
          postVideo.channelTitle = channelName;
          postVideo.channelId = channelId;
          postVideo.publishedAt = publishedDate;
          postVideo.publishedTime = forSortPublishedDate;
          // Stored as an int flag, 1 for live and 0 otherwise.
          postVideo.isLive = isLive ? 1 : 0;
          postVideo.duration = videoDuration;
          postVideo.viewCount = videoViewCount;
          postVideo.thumbnailUrl = videoImageUrl;

          postVideos.add(postVideo);
        } catch (Exception e) {
        }
      }
    }

    return postVideos;
  }
}
