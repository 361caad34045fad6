/*
 * Gson model for one item of a kind list response: its kind, its id, and a snippet that holds a
 * title.
 */
package feed.reader.app.api.youtube.model.kind;

import com.google.gson.annotations.SerializedName;

public class KindItem {

    @SerializedName("kind")
    public String kind;
    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public KindSnippet snippet;

}
