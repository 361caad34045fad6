/*
 * Gson model for one page of posts: a list of Item entries plus the kind, etag and nextPageToken
 * strings.
 */
package feed.reader.app.api.blogger.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BloggerPost {

    @SerializedName("kind")
    public String kind;
    /**
     * Stays null when the JSON has no items key.
     */
    @SerializedName("items")
    public List<Item> items = null;
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("etag")
    public String etag;

}
