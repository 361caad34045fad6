/*
 * Gson model for one default feed set: a name, an id, a native string and its categories. The JSON
 * key native maps to _native because native is a Java keyword.
 */
package feed.reader.app.model.feed;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DefaultsFeed {

    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("native")
    public String _native;
    @SerializedName("categories")
    public List<Category> categories = null;

}
