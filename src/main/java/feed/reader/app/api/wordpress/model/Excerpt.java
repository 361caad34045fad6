/*
 * Gson model wrapping the rendered string of a post's excerpt.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Excerpt {

    @SerializedName("rendered")
    public String rendered;

}
