/*
 * Gson root of one page of playlist items; nextPageToken carries the token for the following page
 * and is null on the last page.
 */
package feed.reader.app.api.youtube.model.playlistitems;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Playlist {

    @SerializedName("items")
    public List<PlaylistItem> items = null;
    @SerializedName("nextPageToken")
    public String nextPageToken;

}
