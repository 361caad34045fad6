/*
 * Gson model for the _embedded object; each list stays null when its key is absent.
 */
package feed.reader.app.api.wordpress.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Embedded {

    @SerializedName("author")
    public List<Author> author = null;
    @SerializedName("wp:featuredmedia")
    public List<WpFeaturedMedia> wpFeaturedMedia = null;
}
