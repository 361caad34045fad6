/*
 * Gson model holding one JSON field, the author's displayName string.
 */
package feed.reader.app.api.blogger.model;

import com.google.gson.annotations.SerializedName;

public class Author {

    @SerializedName("displayName")
    public String displayName;
}
