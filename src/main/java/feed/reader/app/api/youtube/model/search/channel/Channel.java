/*
 * Gson root of one page of channel search results; it has the same shape as YoutubeSearch but uses
 * its own item types.
 */
package feed.reader.app.api.youtube.model.search.channel;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Channel {

    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<ChannelItem> items = null;

}
