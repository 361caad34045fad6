/*
 * Gson root of one page of search results; nextPageToken is null when no later page is returned.
 */
package feed.reader.app.api.youtube.model.search;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class YoutubeSearch {

    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<SearchItem> items = null;

}
