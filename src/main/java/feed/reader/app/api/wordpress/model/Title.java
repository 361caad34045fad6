/*
 * Gson model wrapping the rendered string of a post title.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Title {

    @SerializedName("rendered")
    public String rendered;
}
