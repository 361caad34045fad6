/*
 * Gson model holding one JSON field, the author's name string.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Author {

    @SerializedName("name")
    public String name;

}
