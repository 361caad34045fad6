/*
 * Gson model for an item's snippet that keeps only the title string.
 */
package feed.reader.app.api.youtube.model.kind;

import com.google.gson.annotations.SerializedName;

public class KindSnippet {

    @SerializedName("title")
    public String title;

}
