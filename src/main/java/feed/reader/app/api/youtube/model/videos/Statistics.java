/*
 * Gson model for video statistics; viewCount is read as a string, not a number.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Statistics {

    @SerializedName("viewCount")
    public String viewCount;

}
