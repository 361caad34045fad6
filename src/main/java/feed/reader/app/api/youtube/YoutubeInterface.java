/*
 * Retrofit service for the YouTube Data API; each method returns an unexecuted Call that the
 * caller must run. Channel listing, playlist listing and keyword search return only video IDs and
 * nextPageToken, and each comes as a pair: a first-page form and an overload that adds pageToken.
 * getVideoDetails returns snippet, duration and view count for an id, while the two detail calls
 * return titles for a playlist or channel.
 */
package feed.reader.app.api.youtube;

import retrofit2.http.GET;
import retrofit2.http.Query;

import feed.reader.app.api.youtube.model.kind.YoutubeKind;
import feed.reader.app.api.youtube.model.playlistitems.Playlist;
import feed.reader.app.api.youtube.model.search.YoutubeSearch;
import feed.reader.app.api.youtube.model.search.channel.Channel;
import feed.reader.app.api.youtube.model.videos.Video;

import retrofit2.Call;

public interface YoutubeInterface {

    /**
     * fields trims the response to each item's id.videoId plus nextPageToken, and order=date sorts
     * newest first.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    Call<Channel> getChannelVideos(
            @Query("channelId") String channelId,
            @Query("key") String apiKey,
            @Query("regionCode") String regionCode,
            @Query("maxResults") int maxResults);

    /**
     * Same query resumed at a page: pageToken takes the nextPageToken from the previous response.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    Call<Channel> getChannelVideos(
            @Query("channelId") String channelId,
            @Query("key") String apiKey,
            @Query("regionCode") String regionCode,
            @Query("pageToken") String nextPageToken,
            @Query("maxResults") int maxResults);

    /**
     * Playlist items expose the video ID under contentDetails.videoId rather than id.videoId, so
     * the result maps to Playlist, not Channel.
     */
    @GET("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    Call<Playlist> getPlaylistVideos(
            @Query("playlistId") String playlistId,
            @Query("key") String apiKey,
            @Query("regionCode") String regionCode,
            @Query("maxResults") int maxResults);

    @GET("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    Call<Playlist> getPlaylistVideos(
            @Query("playlistId") String playlistId,
            @Query("key") String apiKey,
            @Query("regionCode") String regionCode,
            @Query("pageToken") String nextPageToken,
            @Query("maxResults") int maxResults);

    /**
     * Thumbnails are limited to the maxres, standard and high sizes; the other parts add duration
     * and viewCount.
     */
    @GET("videos?fields=items(id,snippet(publishedAt,channelId,title,channelTitle,liveBroadcastContent,thumbnails(maxres,standard,high)),contentDetails/duration,statistics/viewCount)&part=snippet,contentDetails,statistics")
    Call<Video> getVideoDetails(
            @Query("id") String videoId,
            @Query("key") String apiKey);

    /**
     * Keyword search sets no order, unlike getChannelVideos, so results use the API's default
     * ranking.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    Call<YoutubeSearch> getSearchedVideos(
            @Query("q") String query,
            @Query("key") String apiKey,
            @Query("regionCode") String regionCode,
            @Query("maxResults") int maxResults);

    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    Call<YoutubeSearch> getSearchedVideos(
            @Query("q") String query,
            @Query("key") String apiKey,
            @Query("regionCode") String regionCode,
            @Query("pageToken") String nextPageToken,
            @Query("maxResults") int maxResults);

    /**
     * Both detail calls request only id, kind and title, parsed into the shared YoutubeKind model.
     */
    @GET("playlists?fields=items(id,kind,snippet/title)&part=snippet")
    Call<YoutubeKind> getPlaylistDetails(
            @Query("id") String playListId,
            @Query("key") String apiKey);

    @GET("channels?fields=items(id,kind,snippet/title)&part=snippet")
    Call<YoutubeKind> getChannelDetails(
            @Query("id") String channelId,
            @Query("key") String apiKey);
}
