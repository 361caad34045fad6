/*
 * Gson model for the scrape settings: an enabled flag, two integer counts and the list of
 * BruteFeed sources. Missing ints read as 0 and the flag reads false.
 */
package feed.reader.app.model.feed;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BruteForce {

    @SerializedName("isEnabled")
    public boolean isEnabled;
    @SerializedName("numFetchAtOnce")
    public int numFetchAtOnce;
    @SerializedName("numEntries")
    public int numEntries;
    @SerializedName("bruteFeeds")
    public List<BruteFeed> bruteFeeds = null;

}
