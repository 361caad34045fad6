/*
 * Gson root of a video list response; items is null when the key is missing.
 */
package feed.reader.app.api.youtube.model.videos;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("items")
    public List<Item> items = null;

}
