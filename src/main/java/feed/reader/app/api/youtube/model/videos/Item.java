/*
 * Gson model for one video resource: its id plus its snippet, contentDetails and statistics parts.
 * Each part is null when the response leaves that part out.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public Snippet snippet;
    @SerializedName("contentDetails")
    public ContentDetails contentDetails;
    @SerializedName("statistics")
    public Statistics statistics;

}
