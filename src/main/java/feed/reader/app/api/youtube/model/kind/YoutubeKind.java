/*
 * Gson root of a kind list response; items stays null when the JSON lacks that key.
 */
package feed.reader.app.api.youtube.model.kind;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class YoutubeKind {

    @SerializedName("items")
    public List<KindItem> items = null;

}
