package feed.reader.app.api.youtube.model.search;

import java.util.List;

import s9.SerializedName;

public class YoutubeSearch {

    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<SearchItem> items = null;

}
