/*
 * Gson model for a search result's id object, which keeps only videoId.
 */
package feed.reader.app.api.youtube.model.search;

import com.google.gson.annotations.SerializedName;

public class SearchItemId {

    @SerializedName("videoId")
    public String videoId;

}
