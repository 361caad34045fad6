/*
 * Gson model for a channel search result's id, which keeps only videoId.
 */
package feed.reader.app.api.youtube.model.search.channel;

import com.google.gson.annotations.SerializedName;

public class ChannelItemId {

    @SerializedName("videoId")
    public String videoId;

}
