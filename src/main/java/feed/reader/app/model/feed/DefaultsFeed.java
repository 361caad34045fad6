package feed.reader.app.model.feed;

import java.util.List;

import s9.SerializedName;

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
