/*
 * Gson model for one search result; its nested id object holds the video id.
 */
package feed.reader.app.api.youtube.model.search;

import com.google.gson.annotations.SerializedName;

public class SearchItem {

    @SerializedName("id")
    public SearchItemId id;

}
