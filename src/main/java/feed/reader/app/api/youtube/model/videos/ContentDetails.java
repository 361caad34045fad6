/*
 * Gson model for a video's contentDetails; duration is kept as the unparsed string.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class ContentDetails {

    @SerializedName("duration")
    public String duration;

}
