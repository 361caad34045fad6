/*
 * Gson model for a video's snippet: publish time, channel id and title, video title, live
 * broadcast state and thumbnails. Every value is kept as the raw JSON string except the nested
 * thumbnails object.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Snippet {

    @SerializedName("publishedAt")
    public String publishedAt;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("title")
    public String title;
    @SerializedName("channelTitle")
    public String channelTitle;
    @SerializedName("liveBroadcastContent")
    public String liveBroadcastContent;
    @SerializedName("thumbnails")
    public Thumbnails thumbnails;

}
