package feed.reader.app.model.feed;

import java.util.List;

import s9.SerializedName;

public class DefaultFeeds {

    @SerializedName("version")
    public String version;
    @SerializedName("defaultsFeeds")
    public List<DefaultsFeed> defaultFeedList = null;

}
