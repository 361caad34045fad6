/*
 * Gson root of the default feed data: a version string and its feed sets. The JSON key
 * defaultsFeeds differs from the field name defaultFeedList.
 */
package feed.reader.app.model.feed;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DefaultFeeds {

    @SerializedName("version")
    public String version;
    @SerializedName("defaultsFeeds")
    public List<DefaultsFeed> defaultFeedList = null;

}
