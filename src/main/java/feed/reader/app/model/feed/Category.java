/*
 * Gson model for a titled group of Feed entries with an isExpanded flag; feeds is null when the
 * key is absent.
 */
package feed.reader.app.model.feed;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("title")
    public String title;
    @SerializedName("isExpanded")
    public boolean isExpanded;
    @SerializedName("feeds")
    public List<Feed> feeds = null;

}
