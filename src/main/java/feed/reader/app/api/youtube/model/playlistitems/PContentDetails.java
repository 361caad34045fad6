/*
 * Gson model for a playlist item's contentDetails, which keeps only the video id.
 */
package feed.reader.app.api.youtube.model.playlistitems;

import com.google.gson.annotations.SerializedName;

public class PContentDetails {

    @SerializedName("videoId")
    public String videoId;

}
